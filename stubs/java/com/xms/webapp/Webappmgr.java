// Stand-in for the web-app module's manager: records the start-up call (context and whether the
// app was just upgraded) and logs it.
package com.xms.webapp;

import android.content.Context;

import com.xms.webapp.util.ContextUtil;
import com.xms.webapp.util.MsgUtils;

public class Webappmgr {

    private static Context context;
    private static boolean upgraded;

    /**
     * Starts the web-app module. A null context means the one given to ContextUtil.init; upgraded
     * is true on the first start after a version change.
     */
    public static void init(Context ctx, boolean isUpgraded) {
        context = ctx != null ? ctx : ContextUtil.getContext();
        upgraded = isUpgraded;
        MsgUtils.logD("Webappmgr.init upgraded=" + upgraded);
    }
}
