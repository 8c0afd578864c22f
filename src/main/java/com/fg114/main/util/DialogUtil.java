package com.fg114.main.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 对话框和提示
 */
public class DialogUtil {

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * 显示提示信息，在后台线程调用时转到主线程显示
	 */
	public static void showToast(Context context, final String msg) {
		final Context ctx = context != null ? context : mContext;
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	/**
	 * 显示只有确定按钮的提示框
	 */
	public static void showAlert(Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 显示只有确定按钮的提示框，点击确定时执行listener
	 *
	 * @param cancelable 能否用返回键关闭
	 */
	public static void showAlert(Context context, boolean cancelable, String msg,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(msg).setCancelable(cancelable)
				.setPositiveButton("确定", listener).show();
	}

	/**
	 * 显示有确定和取消按钮的提示框
	 *
	 * @param cancelable 能否用返回键关闭
	 */
	public static void showAlert(Context context, boolean cancelable, String msg,
			DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
		new AlertDialog.Builder(context).setMessage(msg).setCancelable(cancelable)
				.setPositiveButton("确定", onOk).setNegativeButton("取消", onCancel).show();
	}
}
