// Stand-in for the web-app module's image-loading setup. Image loading is rendering, so this only
// remembers the context it was initialized with.
package com.xms.webapp.util;

import android.content.Context;

public class GlideUtils {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
