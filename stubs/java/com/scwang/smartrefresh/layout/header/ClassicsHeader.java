// Stand-in for the refresh-layout library's classic header: a row with an arrow image and a title
// showing the (app-wide, static) "pull to refresh" label.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";

    private final ImageView arrowView;
    private final TextView titleView;
    private boolean enableLastTime = true;
    private int finishDuration;

    public ClassicsHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        arrowView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setText(REFRESH_HEADER_PULLING);
        addView(arrowView);
        addView(titleView);
    }

    public void setArrowResource(int resId) {
        arrowView.setImageResource(resId);
    }

    /** Arrow width and height, in dp. */
    public void setDrawableArrowSize(float dp) {
        int px = dp2px(dp);
        LayoutParams lp = (LayoutParams) arrowView.getLayoutParams();
        lp.width = px;
        lp.height = px;
        arrowView.setLayoutParams(lp);
    }

    /** Gap between the arrow and the title, in dp. */
    public void setDrawableMarginRight(float dp) {
        LayoutParams lp = (LayoutParams) arrowView.getLayoutParams();
        lp.rightMargin = dp2px(dp);
        arrowView.setLayoutParams(lp);
    }

    /** Title text size, in sp. */
    public void setTextSizeTitle(float sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setEnableLastTime(boolean enabled) {
        enableLastTime = enabled;
    }

    /** How long the finished state stays shown, in ms. */
    public void setFinishDuration(int millis) {
        finishDuration = millis;
    }

    private int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }
}
