package com.fg114.main.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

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
	 * 选择日期和时间的监听器
	 */
	public interface DateTimeSelectDialogListener {
		/** 点击确定时调用，calendar为选择的日期和时间（时区同初始的calendar） */
		void onFinishSelect(Calendar calendar);

		void onCancel();
	}

	/**
	 * 显示选择餐厅的对话框：餐厅列表（每行的按钮由adapter处理）和取消按钮
	 *
	 * @param title 标题，为null时为"请选择餐厅"
	 */
	public static Dialog showChooseRestDialog(Context context, ListAdapter adapter, String title) {
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		return new AlertDialog.Builder(context).setTitle(title == null ? "请选择餐厅" : title).setView(listView)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 显示输入关键字的对话框：editText和确定、取消按钮，点击确定时执行listener
	 */
	public static void showSearchDialog(Context context, String title, EditText editText,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setView(editText).setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 有奖报错：选择报错的类型后打开报错画面（bundle为报错的对象）。报错画面和报错类型还没有加入，现在只提示
	 */
	public static void showErrorReportTypeSelectionDialog(Context context, Bundle bundle) {
		showToast(context, "报错功能暂未开放");
	}

	/**
	 * 显示选择日期和时间的对话框，初始为calendar的日期和时间
	 */
	public static void showDateTimeSelectDialog(Context context, final Calendar calendar,
			final DateTimeSelectDialogListener listener) {
		final DatePicker datePicker = new DatePicker(context);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		new AlertDialog.Builder(context).setTitle("请选择时间").setView(layout).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar selected = (Calendar) calendar.clone();
						selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getHour(), timePicker.getMinute(), 0);
						selected.set(Calendar.MILLISECOND, 0);
						listener.onFinishSelect(selected);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).show();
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
