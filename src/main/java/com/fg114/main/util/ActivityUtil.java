/*
 * Collects static helpers that screens and tasks share: package and device details sent with
 * requests, network and foreground checks, and ways to start screens. Every Activity launch goes
 * through jump, jumpNotForResult or the private startActivity, and a non-Activity Context always
 * gets FLAG_ACTIVITY_NEW_TASK. Only startActivity catches ActivityNotFoundException. The in-app
 * web helpers all reach openWeb, which may append the session token and city ID and opens
 * SimpleWebViewActivity from the live Activity when there is one. Package lookup failures are
 * logged through saveException rather than thrown.
 */
package com.fg114.main.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings.Secure;
import android.util.Log;

import com.fg114.main.R;
import com.fg114.main.analytics.TraceManager;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.activity.SimpleWebViewActivity;
import com.fg114.main.app.activity.resandfood.NearbyResAndFoodListActivity;
import com.fg114.main.app.data.Filter;
import com.fg114.main.app.location.Loc;
import com.fg114.main.speech.asr.RecognitionEngine;

import java.util.Arrays;

/**
 * 画面相关的工具类
 */
public class ActivityUtil {

	private static final String TAG = "ActivityUtil";

	/**
	 * 语音识别结束的监听器
	 */
	public interface OnRecognizedFinishListener {
		/**
		 * 识别出文字时调用（主线程）
		 */
		void onRecognizedFinish(String text);
	}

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
		// Logged under TAG. A null msg is logged as "exception", and with a null Throwable Log.e
		// prints only the message.
		Log.e(TAG, msg == null ? "exception" : msg, e);
	}

	/**
	 * Flag 0 asks only for the basic package fields, such as the version. A failed lookup is
	 * logged and gives null, which the two version getters turn into "" and 0.
	 */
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
		// Reads ANDROID_ID from Settings.Secure, turning a null into "" so callers always get a
		// string.
		String id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as unavailable; a network
		// that exists but is not connected also gives false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 本应用是否在前台（应用按活动画面的开始和停止记录）
	 */
	public static boolean isOnForeground(Context context) {
		Context app = context.getApplicationContext();
		// Returns false when the application object is not Fg114Application; otherwise returns the
		// isForeground field that the application keeps.
		return app instanceof Fg114Application && ((Fg114Application) app).isForeground;
	}

	/**
	 * 测试设备的设备号（ActivityUtil.getDeviceId），研发人员在这里加入自己的设备
	 */
	private static final String[] TEST_DEVICE_IDS = {
			"000000000000000", // 模拟器
	};

	/**
	 * 是否为研发用的测试设备：设备号在测试设备列表中，或者是可调试的版本。
	 * 测试设备上可以切换测试环境和正式环境，并显示调试信息。
	 */
	public static boolean isTestDev(Context context) {
		// A listed device ID returns true before the debuggable flag is read; otherwise a
		// debuggable build alone is enough.
		String deviceId = getDeviceId(context);
		for (String id : TEST_DEVICE_IDS) {
			if (id.equals(deviceId)) {
				return true;
			}
		}
		ApplicationInfo info = context.getApplicationInfo();
		return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * 打电话：打开拨号画面并填入号码，号码为空时什么也不做
	 */
	public static void callSuper57(Context context, String phoneNumber) {
		// ACTION_DIAL only fills in the dialer and the user still places the call, so no call
		// permission is needed.
		if (CheckUtil.isEmpty(phoneNumber)) {
			return;
		}
		startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim())));
	}

	/**
	 * 用浏览器打开网页
	 */
	public static void jumbToWeb(Context context, String url) {
		// An empty url does nothing; a url no app can open is logged by startActivity instead of
		// being thrown.
		if (CheckUtil.isEmpty(url)) {
			return;
		}
		startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 在应用内的网页画面打开url
	 *
	 * @param options 链接的选项："hidetitle"不显示标题栏，"plusparams"在url上加用户的token和城市ID
	 */
	public static void jumpToWeb(String url, String[] options) {
		// Options match exactly and are case-sensitive, and other strings are ignored; for
		// example, {"plusparams"} keeps the title bar and appends the parameters.
		openWeb(url, Arrays.asList(options).contains("hidetitle"), Arrays.asList(options).contains("plusparams"));
	}

	/**
	 * 在应用内的网页画面打开url，url上加用户的token和城市ID
	 *
	 * @param title 调用方总是给""：标题为网页的标题
	 */
	public static void jumpToWeb(String url, String title, boolean hideTitle) {
		// title is not passed on, and openWeb always appends the token and city ID on this path.
		openWeb(url, hideTitle, true);
	}

	/**
	 * 在应用内的网页画面打开url，不加参数
	 *
	 * @param title 调用方总是给""：标题为网页的标题
	 */
	public static void jumpToWebNoParam(String url, String title, boolean hideTitle) {
		openWeb(url, hideTitle, false);
	}

	/**
	 * 从当前显示的画面（没有时从应用）打开网页画面
	 */
	private static void openWeb(String url, boolean hideTitle, boolean plusParams) {
		Context context = ContextUtil.getContext();
		if (plusParams) {
			// Picks the separator by whether the url already has a query: "/p" becomes
			// "/p?token=T&cityId=C", and "/p?a=1" becomes "/p?a=1&token=T&cityId=C". The values
			// are added as they are, without URL encoding.
			url += (url.contains("?") ? "&" : "?") + "token=" + SessionManager.getInstance().getUserInfo(context).getToken()
					+ "&cityId=" + SessionManager.getInstance().getCityInfo(context).getId();
		}
		Bundle bundle = new Bundle();
		bundle.putString("BUNDLE_KEY_WEB_URL", url);
		bundle.putBoolean("hideTitle", hideTitle);
		// Starting from the live Activity keeps the web screen in the current task. With none, the
		// application Context is used and startActivity adds FLAG_ACTIVITY_NEW_TASK.
		Activity current = Fg114Application.getInstance().getCurrentLiveActivity();
		jumpNotForResult(current != null ? current : context, SimpleWebViewActivity.class, bundle, false);
	}

	/**
	 * 上传图片前检查保存照片的存储卡：没有时提示并返回false
	 */
	public static boolean checkMysoftStage(Context context) {
		// Only mounted, writable storage counts; read-only or removed storage shows the toast and
		// returns false.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		DialogUtil.showToast(context, "没有存储卡，不能拍照上传");
		return false;
	}

	/**
	 * 手机震动
	 */
	public static void vibrate(int milliseconds) {
		// Uses the Context from ContextUtil, so ContextUtil.init must already have run; vibrate
		// also needs the VIBRATE permission.
		Vibrator vibrator = (Vibrator) ContextUtil.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(milliseconds);
		}
	}

	/**
	 * 打开订餐助理的聊天画面（链接xms://openchat/参数）
	 *
	 * @param sysMsg 链接的参数（如"mainPage"、"restId:R1001"），聊天画面进入聊天室时发给服务器
	 */
	public static void openXmsChat(Context context, String sysMsg) {
		// sysMsg travels in the Bundle under "sysMsg", and the current screen is not finished.
		Bundle bundle = new Bundle();
		bundle.putString("sysMsg", sysMsg);
		jumpNotForResult(context, com.fg114.main.app.activity.chat.ChatMsgListActivity.class, bundle, false);
	}

	/**
	 * 跳转到画面cls，不传参数
	 *
	 * @see #jump(Context, Class, int, Bundle)
	 */
	public static void jump(Context context, Class<?> cls, int requestCode) {
		jump(context, cls, requestCode, null);
	}

	/**
	 * 跳转到画面cls。context为Activity时以requestCode启动（结束时回到context的onActivityResult），
	 * 否则作为新任务启动
	 *
	 * @param requestCode 请求码，一般为调用画面的ID
	 * @param bundle      传给新画面的参数，可以为null
	 */
	public static void jump(Context context, Class<?> cls, int requestCode, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// An Activity gets startActivityForResult so the result returns to it. Any other Context
		// cannot receive results, so the request code is dropped and the screen starts in a new
		// task. Unlike jumpNotForResult, this path does not catch ActivityNotFoundException.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 附近的餐厅（channelId "1"）或菜（"2"）：已经取得位置时按频道重设筛选条件，以funcName为标题打开附近的列表；
	 * 还没有位置时提示用户
	 *
	 * @param data funcName为附近列表的标题
	 * @return 是否有位置
	 */
	public static boolean isLocExist(Activity activity, String channelId, int requestCode, Bundle data) {
		// Without a location, nothing is changed and no screen opens.
		if (Loc.getLoc() == null) {
			DialogUtil.showToast(activity, activity.getString(R.string.text_info_null_location));
			return false;
		}
		// The shared session Filter is cleared before the channel is set, so earlier filter
		// choices do not carry over. data must be non-null and gains a "title" copied from
		// "funcName" before it is passed on.
		Filter filter = SessionManager.getInstance().getFilter();
		filter.reset();
		filter.setChannelId(channelId);
		data.putString("title", data.getString("funcName"));
		jump(activity, NearbyResAndFoodListActivity.class, requestCode, data);
		return true;
	}

	/**
	 * 跳转到画面cls，不要求返回结果
	 *
	 * @param bundle        传给新画面的参数，可以为null
	 * @param finishCurrent 跳转后是否关闭当前画面（context为Activity时）
	 */
	public static void jumpNotForResult(Context context, Class<?> cls, Bundle bundle, boolean finishCurrent) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(context, intent);
		// The current screen is finished only after the new one has started; for a non-Activity
		// Context, finishCurrent has no effect.
		if (finishCurrent && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * 启动画面，context不是Activity时作为新任务启动；没有能处理的画面时只记录异常
	 */
	private static void startActivity(Context context, Intent intent) {
		// A Context that is not an Activity has no task to join, so Android requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			saveException(e, "no activity for " + intent);
		}
	}

	/**
	 * 语音搜索：显示"请说话"的对话框并开始语音识别，识别出文字时关闭对话框并交给listener，
	 * 没有识别出文字时提示用户
	 *
	 * @param tag 发起语音搜索的位置（3弹出菜单、5订餐、6搜索），记入页面统计
	 */
	public static void showVoiceDialogForSearch(final Activity activity, int tag,
			final OnRecognizedFinishListener listener) {
		// The tag becomes part of the page path recorded by TraceManager; for example, tag 6
		// records "/语音搜索/6".
		TraceManager.getInstance().enterPage("/语音搜索/" + tag);
		// The dialog is indeterminate and can be closed with the back key.
		final ProgressDialog dialog = ProgressDialog.show(activity, null, "请说出要找的餐厅或菜", true, true);
		RecognitionEngine.getEngine(activity).recognize(new RecognitionEngine.OnResultListener() {
			@Override
			public void onResult(String text) {
				// The dialog is closed before either outcome, and the listener only ever gets
				// non-empty text.
				dialog.dismiss();
				if (CheckUtil.isEmpty(text)) {
					DialogUtil.showToast(activity, "没有听清，请再说一次");
				} else {
					listener.onRecognizedFinish(text);
				}
			}
		});
	}
}
