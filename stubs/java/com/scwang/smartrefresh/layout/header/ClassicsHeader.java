// Stand-in for the refresh-layout library's classic header: a row with an arrow image and a title
// showing the (app-wide, static) "pull to refresh" label.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.ClassicsRow;

public class ClassicsHeader extends ClassicsRow implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";

    private boolean enableLastTime = true;
    private int finishDuration;

    public ClassicsHeader(Context context) {
        super(context, REFRESH_HEADER_PULLING);
    }

    public void setEnableLastTime(boolean enabled) {
        enableLastTime = enabled;
    }

    /** How long the finished state stays shown, in ms. */
    public void setFinishDuration(int millis) {
        finishDuration = millis;
    }
}
