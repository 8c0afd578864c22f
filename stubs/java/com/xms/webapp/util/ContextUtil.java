// Stand-in for the web-app module's context holder: keeps the application context given at
// start-up so the other web-app helpers can reach it.
package com.xms.webapp.util;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** The application context passed to init, or null before init. */
    public static Context getContext() {
        return context;
    }
}
