// Stand-in for the Xiaomi push client: records the registration (app id and key);
// deliverMessage hands a received message on to the application's
// dealPushMsg(Context, String, String), as the real push receiver does.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public class MiPushClient {

    private static String appId;
    private static String appKey;

    public static synchronized void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    /** The app id given to registerPush, or null before registration. */
    public static synchronized String getRegisteredAppId() {
        return appId;
    }

    /** The app key given to registerPush, or null before registration. */
    public static synchronized String getRegisteredAppKey() {
        return appKey;
    }

    /**
     * Delivers a push message to the app as if Xiaomi push had received it. Nothing is delivered
     * (and false is returned) before registerPush.
     */
    public static boolean deliverMessage(Context context, String msg, String channelId) {
        if (getRegisteredAppId() == null) {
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
