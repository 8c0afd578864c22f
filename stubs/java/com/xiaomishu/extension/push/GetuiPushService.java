// Stand-in for the app's Getui push service. The app registers this class with
// PushManager.initialize; deliverMessage hands a received message on to the application's
// dealPushMsg(Context, String, String), as the real service does.
package com.xiaomishu.extension.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.PushManager;

import java.lang.reflect.InvocationTargetException;

public class GetuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Delivers a push message to the app as if Getui had received it. Nothing is delivered (and
     * false is returned) unless PushManager was initialized with this service class.
     */
    public static boolean deliverMessage(Context context, String msg, String channelId) {
        if (PushManager.getInstance().getServiceClass() != GetuiPushService.class) {
            return false;
        }
        Context app = context.getApplicationContext();
        try {
            app.getClass().getMethod("dealPushMsg", Context.class, String.class, String.class)
                    .invoke(app, context, msg, channelId);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("application cannot take push messages", e);
        }
        return true;
    }
}
