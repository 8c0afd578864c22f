/*
 * Converts dip to pixels and reports screen size, using the application context's display metrics.
 */
package com.fg114.main.util;

/**
 * 尺寸单位换算
 */
public class UnitUtil {

	/**
	 * dip换算为像素（按应用的屏幕密度）
	 */
	public static int dip2px(float dip) {
		float density = ContextUtil.getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 25 dip at density
		// 1.5 gives 37.5 + 0.5, which becomes 38.
		return (int) (dip * density + 0.5f);
	}

	/**
	 * 屏幕的宽度（像素）
	 */
	public static int getScreenWidthPixels() {
		return ContextUtil.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕的高度（像素）
	 */
	public static int getScreenHeightPixels() {
		return ContextUtil.getContext().getResources().getDisplayMetrics().heightPixels;
	}
}
