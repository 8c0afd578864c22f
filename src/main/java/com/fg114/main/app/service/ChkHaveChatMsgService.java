/*
 * Runs a background loop that polls the server for pending chat messages and posts a status-bar
 * notification when one is reported. The static helpers send START, STOP or KEEP_ALIVE intents to
 * the service, and onStart routes them to start, stop or keepAlive. start saves a started flag in
 * shared preferences and arms a one-shot RTC_WAKEUP alarm whose intent comes back to the service
 * as KEEP_ALIVE. Each keep-alive runs one check in executeTask, and every outcome re-arms the
 * alarm, so polling goes on until stop cancels it. When the service is recreated, onCreate reads
 * the saved flag and restarts the loop.
 */
package com.fg114.main.app.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import com.fg114.main.R;
import com.fg114.main.app.activity.ChkHaveChatMsgActivity;
import com.fg114.main.service.dto.ChatMsgChkData;
import com.fg114.main.service.task.ChkHaveChatMsgTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.ContextUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.SharedprefUtil;

import java.util.Calendar;

public class ChkHaveChatMsgService extends Service {

	private static final String TAG = "com.fg114.main";

	private static final String ACTION_START = "org.devtcg.demo.chkHaveChatMsgService.START";
	private static final String ACTION_STOP = "org.devtcg.demo.chkHaveChatMsgService.STOP";
	private static final String ACTION_KEEPALIVE = "org.devtcg.demo.chkHaveChatMsgService.KEEP_ALIVE";
	private static final String ACTION_RECONNECT = "org.devtcg.demo.chkHaveChatMsgService.RECONNECT";

	private ConnectivityManager mConnMan;
	private NotificationManager mNotifMan;
	// 请求Task
	private ChkHaveChatMsgTask mTask;
	private ChatMsgChkData mDto;
	private boolean mStarted;
	/**
	 * Static and mutable, so its value is shared across service instances. It is updated from the
	 * server's refresh interval and reused when a check is skipped.
	 */
	private static long INTERVAL = 30000L;

	private static final String PREF_STARTED = "chkHaveChatMsgService_isStarted";
	// These are the time to wait between various connection state machinations:
	private static final long INITIAL_RETRY_INTERVAL = 30000L;
	private static final long MAXIMUM_RETRY_INTERVAL = 30000L;
	// This is how often to send a keep-alive ping
	private static final long KEEP_ALIVE_INTERVAL = 10000L;
	// Notification ID 代表了在当前toast显示时间内，同一时刻只能显示一条新消息
	private static final int NID = 1234567890;
	private static final int NOTIF_CONNECTED = 0;

	/**
	 * Any exception from startService is swallowed, so the caller gets no sign of failure; the
	 * same holds for actionStop and actionPing.
	 */
	public static void actionStart(Context ctx) {
		try {

			Intent i = new Intent(ctx, ChkHaveChatMsgService.class);
			i.setAction(ACTION_START);
			ctx.startService(i);

		} catch (Exception e) {
		}
	}

	public static void actionStop(Context ctx) {
		try {

			Intent i = new Intent(ctx, ChkHaveChatMsgService.class);
			i.setAction(ACTION_STOP);
			ctx.startService(i);

		} catch (Exception e) {
		}
	}

	public static void actionPing(Context ctx) {
		try {
			Intent i = new Intent(ctx, ChkHaveChatMsgService.class);
			i.setAction(ACTION_KEEPALIVE);
			ctx.startService(i);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate() {
		try {

			super.onCreate();

			mConnMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			mNotifMan = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// 如果Service Crash了，会重新启动
			handleCrashedService();

		} catch (Exception e) {
		}
	}

	// This method does any necessary clean-up need in case the server has been
	// destroyed by the
	// system and then restarted
	private void handleCrashedService() {

		try {
			// The preference survives process death but mStarted does not, so after recreation
			// mStarted is false and start() will not return early. The pending alarm is cancelled
			// first so that only the new one remains.
			if (wasStarted()) {
				// We know we were previously started, so go ahead and start the
				// service. However, we do not
				// know if we were in the middle of a connection, or stopped,
				// etc, so just start in the disconnected
				// state. However, we must jiggle the mStarted variable to make
				// sure we are in a state to receive
				// the start call.
				stopKeepAlives();
				start();
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		try {
			// 当Service卸载的时候再取消监听
			if (mStarted) {
				stop();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Returns false when the preference is absent or reading it throws.
	 */
	private boolean wasStarted() {
		boolean result = false;
		try {

			result = SharedprefUtil.getBoolean(this, PREF_STARTED, false);

		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * The preference is written before the field, so if the save throws, mStarted keeps its old
	 * value.
	 */
	private void setStarted(boolean started) {
		try {

			SharedprefUtil.saveBoolean(this, PREF_STARTED, started);
			mStarted = started;

		} catch (Exception e) {
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		try {

			super.onStart(intent, startId);

			if (intent.getAction().equals(ACTION_STOP) == true) {
				stop();
				// stop() runs before stopSelf so the alarm is cancelled and the saved flag cleared
				// before the service ends.
				stopSelf();
			} else if (intent.getAction().equals(ACTION_START) == true) {
				start();
			} else if (intent.getAction().equals(ACTION_KEEPALIVE) == true) {
				keepAlive();
			} else if (intent.getAction().equals(ACTION_RECONNECT) == true) {

			}

		} catch (Exception e) {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The mStarted guard keeps repeated START intents from re-arming. Passing 0 falls back to
	 * KEEP_ALIVE_INTERVAL, so the first check comes about 10 s later.
	 */
	private synchronized void start() {
		try {

			if (mStarted) {
				return;
			}
			setStarted(true);
			startKeepAlives(0);

		} catch (Exception e) {
		}
	}

	private synchronized void stop() {
		try {

			// Cancels the alarm even when not started, which clears any leftover alarm.
			stopKeepAlives();

			if (mStarted) {
				setStarted(false);
			}

		} catch (Exception e) {
		}
	}

	private synchronized void keepAlive() {
		executeTask(true);
	}

	/**
	 * Arms a one-shot, non-repeating alarm, so each cycle must call this again. A time of 0 or
	 * less becomes 10000 ms. The intent and request code 0 are identical to those in
	 * stopKeepAlives, so cancel matches this alarm, and setting it again replaces the earlier one.
	 */
	private void startKeepAlives(long time) {

		try {
			if (time <= 0) {
				time = KEEP_ALIVE_INTERVAL;
			}
			Intent i = new Intent();
			i.setClass(this, ChkHaveChatMsgService.class);
			i.setAction(ACTION_KEEPALIVE);
			PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
			AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pi);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopKeepAlives() {

		try {

			Intent i = new Intent();
			i.setClass(this, ChkHaveChatMsgService.class);
			i.setAction(ACTION_KEEPALIVE);
			PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
			AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmMgr.cancel(pi);

		} catch (Exception e) {
		}
	}

	/**
	 * The fixed tag and NID make each new notification replace the previous one. The request code
	 * comes from elapsed realtime, so it varies between calls, and FLAG_UPDATE_CURRENT refreshes
	 * the extras. The DTO travels under "keyId" to the opened activity.
	 */
	private void showNotification(ChatMsgChkData mDto) {
		try {

			String ticker = mDto.getTitle();
			// 创建Notification
			Notification notification = new Notification();
			notification.defaults = Notification.DEFAULT_ALL;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.tickerText = ticker;
			// 指定显示在通知栏类型的小图标
			notification.icon = R.drawable.icon;
			notification.when = System.currentTimeMillis();
			// 打包捆绑数据
			Bundle bundle = new Bundle();
			bundle.putSerializable("keyId", mDto);
			// 显示点击的通知时转去的Activiy
			Intent intent = new Intent(this, ChkHaveChatMsgActivity.class);
			intent.putExtras(bundle);
			PendingIntent contentIntent = PendingIntent.getActivity(this, //
					(int) SystemClock.elapsedRealtime() % 99999,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(this, "有新的消息，点击查看", ticker, contentIntent);
			mNotifMan.notify(TAG, NID, notification);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static, so callers can clear the notification without a service instance; it uses the same
	 * tag and id as showNotification.
	 */
	public static void cancelChatHintMessage() {

		NotificationManager manager = (NotificationManager) ContextUtil //
				.getContext().getSystemService(NOTIFICATION_SERVICE);
		manager.cancel(TAG, NID);
	}

	private void executeTask(boolean isFirstOpen) {

		try {

			boolean isNeedToGetMessage = true;
			boolean isNetAvailable = ActivityUtil//
					.isNetWorkAvailable(getApplicationContext());

			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

			if (hour >= 23 || hour < 8) {
				isNeedToGetMessage = false;
			}

			// ^^ 如果有网络，且没有连接聊天服务器时，才可以这么干
			if (isNetAvailable && (SessionManager.getInstance().isChatOnline() == false) && (isNeedToGetMessage == true)) {

				// Stays empty when no user is logged in; the request is still sent.
				String token = "";
				boolean isLogin = SessionManager.getInstance().isUserLogin(this);
				if (isLogin == true) {
					token = SessionManager.getInstance().getUserInfo(this).getToken();
				}
				// 发起后台提示请求
				mTask = new ChkHaveChatMsgTask(this, token);
				mTask.setShowError(false);
				mTask.execute(new Runnable() {// 成功
							@Override
							public void run() {

								try {

									mDto = mTask.dto;

									if (mDto != null && mDto.isHaveMsgTag()==true) {

										showNotification(mDto);

										// A server interval below 10000 ms is raised to 10000; for
										// example, 5000 becomes 10000 and 60000 stays 60000.
										// INTERVAL changes only when a message is reported;
										// otherwise the previous value is kept.
										if (mDto.getClientRefreshInterval() < KEEP_ALIVE_INTERVAL) {
											INTERVAL = KEEP_ALIVE_INTERVAL;
										} else {
											INTERVAL = mDto.getClientRefreshInterval();
										}
									}

									// Re-arms after every successful response, whether or not a
									// message was found.
									startKeepAlives(INTERVAL);
								}
								catch (Exception e) {
									startKeepAlives(INITIAL_RETRY_INTERVAL);
								}
							}
						},

						new Runnable() {// 错误
							@Override
							public void run() {

								try {

									if (mTask.jsonPack != null) {
										// token 错误
										if (mTask.jsonPack.getRe() == 400) {
										}
									}
									// The error path always retries after INITIAL_RETRY_INTERVAL,
									// 30 s.
									startKeepAlives(INITIAL_RETRY_INTERVAL);

								} catch (Exception e) {
									startKeepAlives(INITIAL_RETRY_INTERVAL);
									e.printStackTrace();
								}

							}
						});

			} else {
				// Skipped checks (no network, chat already online, or quiet hours) still re-arm
				// the alarm, so the loop resumes later.
				startKeepAlives(INTERVAL);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// An exception before the task is started falls back to the retry interval, so the
			// loop is not lost.
			startKeepAlives(INITIAL_RETRY_INTERVAL);
		}

	}
}
