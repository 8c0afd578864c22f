// Stand-in for the web-app module's shared settings: the font and debug switches and the base URL
// of the wap pages, read from the manifest meta-data.
package com.xms.webapp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.xms.webapp.util.ContextUtil;

public class AppCommon {

    /** Whether web pages use the app's custom font. */
    public static boolean applyFont = true;

    /** Debug switch handed to services such as crash reporting. */
    public static boolean DEBUG = false;

    /** Manifest meta-data key holding the wap base URL. */
    private static final String WAP_BASE_URL_KEY = "WAP_BASE_URL";

    /** The wap base URL from the manifest meta-data, or "" when not configured. */
    public static String getWapBaseUrl() {
        Context context = ContextUtil.getContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(WAP_BASE_URL_KEY) != null) {
                return info.metaData.getString(WAP_BASE_URL_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: no base URL
        }
        return "";
    }
}
