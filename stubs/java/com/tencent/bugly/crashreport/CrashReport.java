// Stand-in for the Bugly crash-report service: there is no report server here, so init only logs.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.d("CrashReport", "crash reporting not available (appId=" + appId + ", debug=" + debug + ")");
    }
}
