/*
 * Records the window of list rows whose images may load, and a flag that unlock sets to true. Rows
 * are given by position.
 */
package com.fg114.main.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 列表图片的加载控制：只加载可见的行（setLoadLimit）的图片，列表停止滚动后解锁（unlock）
 */
public class SyncImageLoader {

	/**
	 * 图片加载的监听器
	 */
	public interface OnImageLoadListener {
		/** 图片加载完成，t为行的位置 */
		void onImageLoad(Integer t, Drawable drawable, View viewt);

		/** 图片加载失败 */
		void onError(Integer t, View viewt);
	}

	private int startLoadLimit = 0;
	private int stopLoadLimit = 0;
	private boolean allowLoad = true;

	public SyncImageLoader(Context context) {
	}

	/**
	 * 只加载start到end行的图片
	 */
	public void setLoadLimit(int start, int end) {
		// An inverted range such as (5, 2) is ignored, and the previous window is kept. Equal
		// bounds are accepted as a window of one row.
		if (start > end) {
			return;
		}
		startLoadLimit = start;
		stopLoadLimit = end;
	}

	/**
	 * 可以加载图片（列表停止滚动时）
	 */
	public void unlock() {
		allowLoad = true;
	}
}
