// Stand-in for the refresh-layout library's classic footer: a row with an arrow image and a title
// showing the (app-wide, static) "pull up to load more" label.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    public static String REFRESH_FOOTER_PULLING = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_LOADING = "Loading...";
    public static String REFRESH_FOOTER_FINISH = "Load finished";
    public static String REFRESH_FOOTER_FAILED = "Load failed";
    public static String REFRESH_FOOTER_NOTHING = "No more data";

    private final ImageView arrowView;
    private final TextView titleView;

    public ClassicsFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        arrowView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setText(REFRESH_FOOTER_PULLING);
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

    private int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }
}
