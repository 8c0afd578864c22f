// Stand-in for the Huawei push agent: records the application given to init; deliverMessage hands
// a received message on to the application's dealPushMsg(Context, String, String), as the real
// push receiver does.
package com.huawei.android.hms.agent;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public class HMSAgent {

    private static Application application;

    public static synchronized void init(Application app) {
        application = app;
    }

    /** True once init was called. */
    public static synchronized boolean isInitialized() {
        return application != null;
    }

    /**
     * Delivers a push message to the app as if HMS had received it. Nothing is delivered (and
     * false is returned) before init.
     */
    public static boolean deliverMessage(Context context, String msg, String channelId) {
        if (!isInitialized()) {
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
