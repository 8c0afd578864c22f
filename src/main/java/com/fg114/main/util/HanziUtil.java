/*
 * Holds the application context, which init sets once at startup.
 */
package com.fg114.main.util;

import android.content.Context;

/**
 * 汉字工具，由应用启动时初始化
 */
public class HanziUtil {

	private static Context context;

	public static void init(Context ctx) {
		// Keeping the application context rather than the passed one means a static field never
		// holds an Activity.
		context = ctx.getApplicationContext();
	}
}
