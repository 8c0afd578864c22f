// Stand-in for the app's Getui push service. The app registers this class with
// PushManager.initialize; deliverMessage hands a received message on to the application's
// dealPushMsg(Context, String, String), as the real service does.
package com.xiaomishu.extension.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fg114.main.app.Fg114Application;
import com.igexin.sdk.PushManager;

public class GetuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Delivers a push message as Getui would; nothing is delivered (false) unless PushManager was
     * initialized with this service class.
     */
    public static boolean deliverMessage(Context context, String msg, String channelId) {
        if (PushManager.getInstance().getServiceClass() != GetuiPushService.class) {
            return false;
        }
        ((Fg114Application) context.getApplicationContext()).dealPushMsg(context, msg, channelId);
        return true;
    }
}
