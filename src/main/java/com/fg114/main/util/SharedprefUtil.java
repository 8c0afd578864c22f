/*
 * Reads and writes typed values in the app's single private preferences file. Every save commits
 * before returning.
 */
package com.fg114.main.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置的读写（SharedPreferences）
 */
public class SharedprefUtil {

	private static final String PREF_NAME = "fg114_pref";

	private static SharedPreferences pref(Context context) {
		// MODE_PRIVATE limits the file to this app. Every helper here uses the same file name, so
		// all keys share one namespace.
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String get(Context context, String key, String defValue) {
		return pref(context).getString(key, defValue);
	}

	public static void save(Context context, String key, String value) {
		// commit writes to storage before returning and blocks the calling thread until it has
		// done so.
		pref(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return pref(context).getInt(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		pref(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return pref(context).getBoolean(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		pref(context).edit().putBoolean(key, value).commit();
	}
}
