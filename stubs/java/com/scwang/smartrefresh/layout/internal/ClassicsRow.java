// Stand-in for the refresh-layout library's classic header and footer: the row they share, an
// arrow image and a title, with the size and margin setters the app calls.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ClassicsRow extends LinearLayout {

    private final ImageView arrowView;
    private final TextView titleView;

    protected ClassicsRow(Context context, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        arrowView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setText(title);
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
