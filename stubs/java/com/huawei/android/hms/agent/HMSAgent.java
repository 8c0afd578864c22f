// Stand-in for the Huawei push agent: records the application given to init; deliverMessage hands
// a received message on to the application's dealPushMsg(Context, String, String), as the real
// push receiver does.
package com.huawei.android.hms.agent;

import android.app.Application;
import android.content.Context;

import com.fg114.main.app.Fg114Application;

public class HMSAgent {

    private static Application application;

    public static synchronized void init(Application app) {
        application = app;
    }

    /** Delivers a push message as HMS would; nothing is delivered (false) before init. */
    public static boolean deliverMessage(Context context, String msg, String channelId) {
        if (application == null) {
            return false;
        }
        ((Fg114Application) context.getApplicationContext()).dealPushMsg(context, msg, channelId);
        return true;
    }
}
