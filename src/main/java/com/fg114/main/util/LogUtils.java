/*
 * Sends debug and error messages to the Android log under a fixed tag, a class's simple name or a
 * caller's tag.
 */
package com.fg114.main.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

	private static final String TAG = "fg114";

	public static void logD(String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	/**
	 * 以类名为TAG输出调试日志
	 */
	public static void logD(Class<?> cls, String msg) {
		Log.d(cls == null ? TAG : cls.getSimpleName(), String.valueOf(msg));
	}

	public static void logE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logE(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static void logE(String tag, Throwable tr) {
		// The throwable's message becomes the log text, and a null throwable is logged as "null".
		Log.e(tag, tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
	}

	public static void logE(Throwable tr) {
		logE(TAG, tr);
	}
}
