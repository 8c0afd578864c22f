/*
 * A Spinner with a public selected flag that starts false; nothing in this class sets it, so
 * callers must update it themselves.
 */
package com.fg114.main.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * 记住用户是否已经选择过的Spinner：选择前画面显示提示文字，选择后selected为true
 */
public class MySpinner extends Spinner {

	/** 用户是否已经选择过 */
	public boolean selected = false;

	public MySpinner(Context context) {
		super(context);
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
