package com.fg114.main.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings.Secure;
import android.util.Log;

/**
 * 画面相关的工具类
 */
public class ActivityUtil {

	private static final String TAG = "ActivityUtil";

	/**
	 * 记录异常
	 *
	 * The exception is written to the error log with its stack trace; nothing is thrown.
	 */
	public static void saveException(Throwable e) {
		saveException(e, null);
	}

	/**
	 * 记录异常及说明
	 *
	 * @param e   the exception; null logs the message alone
	 * @param msg what was being done, for example the JSON text that failed to parse; may be null
	 */
	public static void saveException(Throwable e, String msg) {
		Log.e(TAG, msg == null ? "exception" : msg, e);
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			saveException(e);
			return null;
		}
	}

	/**
	 * 软件版本名（如5.1.26）
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/**
	 * 软件版本号（如51260）
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 设备号
	 */
	public static String getDeviceId(Context context) {
		String id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 本应用是否在前台
	 */
	public static boolean isOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null || am.getRunningAppProcesses() == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.processName.equals(context.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
