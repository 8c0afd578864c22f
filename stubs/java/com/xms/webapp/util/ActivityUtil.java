// Stand-in for the web-app module's activity helper: reads the sales channel id from the
// application's manifest meta-data.
package com.xms.webapp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ActivityUtil {

    /** Manifest meta-data key holding the channel id. */
    private static final String CHANNEL_KEY = "CHANNEL_ID";

    /** The channel id from the manifest meta-data, or "" when there is none. */
    public static String getChannelId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                return info.metaData.get(CHANNEL_KEY).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            MsgUtils.logD("getChannelId: " + e);
        }
        return "";
    }
}
