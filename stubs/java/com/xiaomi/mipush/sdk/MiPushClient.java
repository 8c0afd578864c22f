// Stand-in for the Xiaomi push client: records the registration (app id); deliverMessage hands a
// received message on to the application's dealPushMsg(Context, String, String), as the real
// push receiver does.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.fg114.main.app.Fg114Application;

public class MiPushClient {

    private static String appId;

    public static synchronized void registerPush(Context context, String id, String key) {
        appId = id;
    }

    /** Delivers a push message as Xiaomi push would; nothing is delivered (false) before registerPush. */
    public static boolean deliverMessage(Context context, String msg, String channelId) {
        if (appId == null) {
            return false;
        }
        ((Fg114Application) context.getApplicationContext()).dealPushMsg(context, msg, channelId);
        return true;
    }
}
