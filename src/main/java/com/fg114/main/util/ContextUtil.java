/*
 * Holds one application-wide Context in a static field; getContext returns null until init has
 * run.
 */
package com.fg114.main.util;

import android.content.Context;

/**
 * 保存应用的Context，供没有Context的地方使用
 */
public class ContextUtil {

	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static Context getContext() {
		return context;
	}
}
