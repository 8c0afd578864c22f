/*
 * Builds the app's toasts and dialogs from AlertDialog and plain views; each is shown at once and
 * reports back through listeners, Runnables or small callback interfaces. showToast is the shared
 * message path: the service tasks use it for server errors, it falls back to the Context stored by
 * setContext, and it moves to the main looper when called from another thread. showUserLoginDialog
 * drives a UserLoginTask and writes the user into SessionManager before closing.
 * showOrderDishDialog edits a DishData in place, keeping the submitted count apart from the new
 * one.
 */
package com.fg114.main.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.fg114.main.R;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.activity.ErrorReportActivity;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.DishData;
import com.fg114.main.service.dto.DishProcessTypeDTO;
import com.fg114.main.service.dto.RfTypeDTO;
import com.fg114.main.service.task.UserLoginTask;

import java.util.Calendar;
import java.util.List;

/**
 * 对话框和提示
 */
public class DialogUtil {

	/**
	 * Fallback for showToast when its caller passes a null Context; stays null until setContext is
	 * called.
	 */
	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * 显示提示信息，在后台线程调用时转到主线程显示
	 */
	public static void showToast(Context context, final String msg) {
		// A non-null argument takes precedence over the stored Context.
		final Context ctx = context != null ? context : mContext;
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		};
		// On the main thread the toast shows at once. From any other thread it is posted to the
		// main looper and shows later, after the caller has returned.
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
		// The Dialog is returned so the caller can dismiss it from the adapter's row handlers,
		// since the dialog itself has only a cancel button.
		return new AlertDialog.Builder(context).setTitle(title == null ? "请选择餐厅" : title).setView(listView)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 显示输入关键字的对话框：editText和确定、取消按钮，点击确定时执行listener
	 */
	public static void showSearchDialog(Context context, String title, EditText editText,
			DialogInterface.OnClickListener listener) {
		// editText becomes the dialog's view, so it must not already sit in another layout,
		// because adding a View that has a parent throws IllegalStateException. The listener
		// receives the dialog, not the text, so read editText inside it.
		new AlertDialog.Builder(context).setTitle(title).setView(editText).setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 有奖报错：打开报错画面（bundle为报错的对象：fromPage和UUID），在那里选择报错的类型并填写
	 */
	public static void showErrorReportTypeSelectionDialog(Context context, Bundle bundle) {
		// The report screen is started for a result with fromPage as the request code, so the
		// caller's onActivityResult sees that code; bundle must be non-null.
		ActivityUtil.jump(context, ErrorReportActivity.class, bundle.getInt("fromPage"), bundle);
	}

	/**
	 * 显示选择日期和时间的对话框，初始为calendar的日期和时间
	 */
	public static void showDateTimeSelectDialog(Context context, final Calendar calendar,
			final DateTimeSelectDialogListener listener) {
		final DatePicker datePicker = new DatePicker(context);
		// Calendar.MONTH is zero-based, as DatePicker expects, so months pass through unchanged.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		// setHour and setMinute need API level 23 or later.
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		// The dialog is not cancelable, so it ends only through a button, and the listener gets
		// exactly one of onFinishSelect or onCancel.
		new AlertDialog.Builder(context).setTitle("请选择时间").setView(layout).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cloning leaves the caller's Calendar untouched and carries over its time
						// zone, so the picked wall-clock time is read in that zone.
						Calendar selected = (Calendar) calendar.clone();
						selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getHour(), timePicker.getMinute(), 0);
						// Seconds are zeroed above and milliseconds here, so picking 18:30 gives
						// exactly 18:30:00.000 and equal picks compare equal.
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

	/**
	 * 显示有标题、确定和取消按钮的提示框
	 *
	 * @param listeners 确定时和取消时执行的listener（依次）
	 */
	public static void showAlert(Context context, boolean cancelable, String title, String msg, String okText,
			String cancelText, DialogInterface.OnClickListener... listeners) {
		// Listeners are matched by position. With none, both buttons only close the dialog; one
		// goes to the ok button and a second to cancel, and any beyond two are ignored.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
				.setPositiveButton(okText, listeners.length > 0 ? listeners[0] : null)
				.setNegativeButton(cancelText, listeners.length > 1 ? listeners[1] : null).show();
	}

	/**
	 * 登录对话框：输入账号和密码登录，成功时保存用户信息、关闭对话框并执行onLogin（已经登录时直接执行onLogin）
	 *
	 * @param fromPage 显示对话框的画面ID
	 */
	public static void showUserLoginDialog(final Activity activity, final Runnable onLogin, int fromPage) {
		// If the user is already logged in, the action runs at once with no dialog.
		if (SessionManager.getInstance().isUserLogin(activity)) {
			onLogin.run();
			return;
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.user_login, null);
		final EditText etAccount = (EditText) view.findViewById(R.id.user_login_etAccount);
		final EditText etPassword = (EditText) view.findViewById(R.id.user_login_etPassword);
		// The forgot-password link in the shared login layout is hidden in this dialog.
		view.findViewById(R.id.user_login_tvFindPwd).setVisibility(View.GONE);
		// No buttons are set on the builder. The layout's own login button drives the task, and
		// the dialog is closed only by the Runnable below or by the user.
		final Dialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.text_button_login).setView(view).show();
		view.findViewById(R.id.user_login_btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Account and password are trimmed, and a null progress message is passed to the
				// task.
				final UserLoginTask task = new UserLoginTask(null, activity, etAccount.getText().toString().trim(),
						etPassword.getText().toString().trim());
				task.execute(new Runnable() {
					@Override
					public void run() {
						// The session is written before the dialog closes and before onLogin runs,
						// so onLogin already finds the logged-in user in SessionManager.
						SessionManager.getInstance().setUserInfo(activity, task.dto);
						SessionManager.getInstance().setIsUserLogin(activity, true);
						Fg114Application.isNeedUpdate = true;
						dialog.dismiss();
						onLogin.run();
					}
				});
			}
		});
	}

	/**
	 * 评论菜品前确认登录：已经登录时直接执行onLogin，否则先显示登录对话框，登录后执行onLogin
	 */
	public static void showUserLoginDialogWhenFoodComment(Activity activity, Runnable onLogin, int fromPage) {
		if (SessionManager.getInstance().isUserLogin(activity)) {
			onLogin.run();
		} else {
			showUserLoginDialog(activity, onLogin, fromPage);
		}
	}

	/**
	 * 显示有两个按钮的确认框
	 *
	 * @param buttons 两个按钮的文字（确定、取消）
	 */
	public static void showComfire(Context context, String title, String msg, String[] buttons, final Runnable onOk,
			final Runnable onCancel) {
		// buttons needs at least two entries, and onOk and onCancel are run without a null check,
		// so neither may be null.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(buttons[0], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onOk.run();
					}
				}).setNegativeButton(buttons[1], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onCancel.run();
					}
				}).show();
	}

	/**
	 * 显示有两个按钮（确定、取消的文字依次为okText、cancelText）的确认框
	 */
	public static void showComfire(Context context, String title, String msg, String okText, Runnable onOk,
			String cancelText, Runnable onCancel) {
		showComfire(context, title, msg, new String[] { okText, cancelText }, onOk, onCancel);
	}

	/**
	 * 滚轮选择框的结果：选中的项目
	 */
	public interface OnWheelSelectedListener {
		void onSelected(RfTypeDTO[] dtoList);
	}

	/**
	 * 从一列项目中选择一项（selected为当前选中项的位置），选中后关闭并通知listener
	 */
	public static void showOneWheelDialog(Context context, final List<RfTypeDTO> list, int selected,
			final OnWheelSelectedListener listener) {
		// Names are built in list order, so the index AlertDialog reports maps straight back
		// through list.get(which).
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getName();
		}
		// selected is the row checked at first; -1 checks none.
		new AlertDialog.Builder(context).setSingleChoiceItems(names, selected, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A tap both closes the dialog and reports, with no separate confirm step; the
				// result is a one-element array holding the tapped item.
				dialog.dismiss();
				listener.onSelected(new RfTypeDTO[] { list.get(which) });
			}
		}).show();
	}

	/**
	 * 看大图：在对话框中显示url的图片，点击图片关闭
	 *
	 * @param parentView 点击的图片所在的行
	 */
	public static void createImageViewPanel(Activity activity, View parentView, String url) {
		// The image is loaded from url into a custom view. The dialog has no buttons, so tapping
		// the image or pressing back closes it.
		MyImageView image = new MyImageView(activity);
		image.setImageByUrl(url, true, 0, ImageView.ScaleType.FIT_CENTER);
		final Dialog dialog = new AlertDialog.Builder(activity).setView(image).show();
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 点菜对话框的结果
	 */
	public interface DialogCallback {
		/** 确定：dish为改变了份数和做法的菜 */
		void onDialogConfirm(DishData dish);

		/** 删除：dish的本次份数为0 */
		void onDialogDelete(DishData dish);

		void onDialogCancel();
	}

	/**
	 * 点菜对话框：菜名和价格，份数（已提交的和本次的合计），做法；确定、删除和取消。
	 * 已提交到帐台的份数（bundle的amountMin）不能减少，减少或删除时显示amountMinWarning
	 */
	public static void showOrderDishDialog(final Activity activity, final DishData dish, final DialogCallback callback,
			Bundle bundle) {
		// amountMin is the count already sent to the till; with no bundle it is 0, so any count is
		// allowed.
		final int amountMin = bundle == null ? 0 : bundle.getInt("amountMin");
		// The default warning uses the minimum: amountMin 2 gives "至少2份".
		final String warning = bundle == null || bundle.getString("amountMinWarning") == null
				? "至少" + amountMin + "份" : bundle.getString("amountMinWarning");
		View view = LayoutInflater.from(activity).inflate(R.layout.order_dish_dialog, null);
		((TextView) view.findViewById(R.id.order_dish_dialog_tvName)).setText(dish.getName() + "  "
				+ (dish.isCurrentPriceTag() ? "时价" : dish.getPrice() + "元/" + dish.getUnit()));
		final EditText etNum = (EditText) view.findViewById(R.id.order_dish_dialog_etNum);
		// The field shows submitted and new portions together: oldNum 2 and num 1 shows 3, and a
		// dish with neither shows 1 as a starting value.
		int total = dish.getNum() + dish.getOldNum();
		etNum.setText(String.valueOf(total > 0 ? total : 1));
		final RadioGroup rgType = (RadioGroup) view.findViewById(R.id.order_dish_dialog_rgType);
		for (DishProcessTypeDTO type : dish.getProcessTypeList()) {
			RadioButton rb = new RadioButton(activity);
			rb.setId(View.generateViewId());
			rb.setText(type.getPrice() > 0 ? type.getName() + " +" + type.getPrice() + "元" : type.getName());
			rb.setTag(type);
			rgType.addView(rb);
			// The first button is checked as a default. A RadioGroup keeps only one checked, so a
			// later button that matches the dish's selected type takes the check over.
			if (type.getUuid() == dish.getSelectProcessTypeId() || rgType.getChildCount() == 1) {
				rgType.check(rb.getId());
			}
		}
		new AlertDialog.Builder(activity).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int num;
						try {
							num = Integer.parseInt(etNum.getText().toString().trim());
						} catch (NumberFormatException e) {
							num = -1;
						}
						// Non-numeric or empty input becomes -1 and asks for a count, and a number
						// below amountMin shows the warning. AlertDialog buttons dismiss the
						// dialog on click, so either way it closes with only the toast and no
						// callback.
						if (num < 0 || num < amountMin) {
							showToast(activity, num < 0 ? "请输入份数" : warning);
							return;
						}
						// Only the new part is stored: with oldNum 2, entering 5 sets num to 3,
						// and entering 2 sets it to 0.
						dish.setNum(num - dish.getOldNum());
						// When nothing is checked, as for a dish with no process types, the
						// previous selection is kept.
						View checked = rgType.findViewById(rgType.getCheckedRadioButtonId());
						if (checked != null) {
							DishProcessTypeDTO type = (DishProcessTypeDTO) checked.getTag();
							dish.setSelectProcessTypeId(type.getUuid());
							dish.setSelectProcessTypeName(type.getName());
						}
						callback.onDialogConfirm(dish);
					}
				}).setNeutralButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (amountMin > 0) {
							showToast(activity, warning);
						}
						// Only the new portions are cleared; oldNum is left alone, so the
						// submitted count stays on the dish.
						dish.setNum(0);
						callback.onDialogDelete(dish);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onDialogCancel();
					}
				}).show();
	}
}
