/*
 * Uses the booking assistant chat as a user would, against the server replacement. Each test signs
 * in a freshly registered user so it gets its own conversation. Replies come through the screen's
 * polls, so tests advance the main looper five seconds and settle background tasks before reading
 * the list. Other tests cover the check service that reports unseen replies through an alarm and a
 * notification, the chat link, the signed-out screen, voice and changed times, and how polling
 * reacts to pausing and resuming.
 */
package com.fg114.main.app.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.ChkHaveChatMsgActivity;
import com.fg114.main.app.activity.usercenter.AccountTest;
import com.fg114.main.app.activity.usercenter.UserLoginActivity;
import com.fg114.main.app.service.ChkHaveChatMsgService;
import com.fg114.main.service.dto.ChatMsgData;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.server.ApiServer;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat with the booking assistant against the server replacement, used as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The default zone is saved because one test moves it, and tearDown restores it.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * Static so the count survives across test instances, giving each registration a different
	 * phone number.
	 */
	private static int users;

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	@Before
	public void setUp() throws Exception {
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		SessionManager.getInstance().setUserInfo(app, new UserInfo2DTO());
		// SessionManager is a singleton that outlives each test, so the user, the login flag and
		// the cached chat messages are reset here.
		SessionManager.getInstance().setIsUserLogin(app, false);
		SessionManager.getInstance().getChatMsgList().getList().clear();
	}

	/** Registers a new user in Shanghai (so each test starts its own chat) and signs in on the sign-in screen. */
	private static void signInAsNewUser() throws Exception {
		// The counter is padded to four digits, so the first user is 13700000001.
		String phone = "1370000" + String.format("%04d", ++users);
		// Registers with city 200000, the Shanghai id.
		A57HttpApiV3.getInstance().register("", "", "200000", phone, "chat123", true);
		assertTrue(AccountTest.signIn(phone, "chat123").isFinishing());
	}

	private static ActivityController<ChatMsgListActivity> openChat() throws Exception {
		// Built with fromPage 7 and made visible, then settled so the first load has returned.
		ActivityController<ChatMsgListActivity> chat = Robolectric.buildActivity(ChatMsgListActivity.class,
				new Intent().putExtra("fromPage", 7)).setup().visible();
		LaunchApp.settle();
		return chat;
	}

	/** Lets the screen's next poll run. */
	private static void poll() throws Exception {
		// Five seconds of main looper time reaches the screen's next poll, and settle then
		// completes its request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		LaunchApp.settle();
	}

	/** The row of the list's last message, as the list shows it. */
	private static View lastRow(ChatMsgListActivity chat) {
		return row(chat, 1);
	}

	/** The row of the list's message n from the end (1 the last), as the list shows it. */
	private static View row(ChatMsgListActivity chat, int n) {
		ListView list = chat.findViewById(R.id.chat_list_lvMsg);
		// Takes the view at count minus n, so n = 1 gives the last index and n = 2 the one before.
		return list.getAdapter().getView(list.getCount() - n, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void send(ChatMsgListActivity chat, String words) throws Exception {
		// Switches to text input before typing, since sending goes through the text field.
		chat.findViewById(R.id.chat_list_btGotoText).performClick();
		((EditText) chat.findViewById(R.id.chat_list_etMsg)).setText(words);
		chat.findViewById(R.id.chat_list_btSend).performClick();
		LaunchApp.settle();
	}

	@Test
	public void aRequestGetsRestaurantsThenAPickedSeatATimeAndTheConfirmedTimeABooking() throws Exception {
		signInAsNewUser();
		ChatMsgListActivity chat = openChat().get();
		assertTrue(text(lastRow(chat), R.id.chat_msg_item_tvMsg).startsWith("您好，"));

		send(chat, "明晚7点想吃川菜，4个人");
		View mine = lastRow(chat);
		assertEquals("明晚7点想吃川菜，4个人", text(mine, R.id.chat_msg_item_tvMsg));
		// Sending clears the input field.
		assertEquals("", ((EditText) chat.findViewById(R.id.chat_list_etMsg)).getText().toString());

		poll();
		View offer = lastRow(chat);
		assertEquals("订餐助理", text(offer, R.id.chat_msg_item_tvName));
		assertEquals("为您找到1家餐厅（4位），请选择大厅或包房：\n静安川味坊", text(offer, R.id.chat_msg_item_tvMsg));
		// The offer's first button opens a dialog listing the restaurants with their free tables.
		offer.findViewById(R.id.chat_msg_item_btOperation1).performClick();
		ListView rests = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		View rest = rests.getAdapter().getView(0, null, rests);
		assertEquals("静安川味坊", text(rest, R.id.real_time_res_tvName));
		assertEquals("大厅 余8桌", text(rest, R.id.real_time_res_btFirst));
		// Picks the hall with the first button. The pick is echoed as the user's message, and the
		// offer row marks it chosen and hides its button.
		rest.findViewById(R.id.real_time_res_btFirst).performClick();
		LaunchApp.settle();
		assertEquals("静安川味坊 大厅", text(lastRow(chat), R.id.chat_msg_item_tvMsg));
		View picked = row(chat, 2);
		assertEquals("已选择：静安川味坊 大厅", text(picked, R.id.chat_msg_item_tvDetail));
		assertEquals(View.GONE, picked.findViewById(R.id.chat_msg_item_btOperation1).getVisibility());

		poll();
		// Tomorrow at 19:00 in GMT+8 matches the request's "tomorrow evening at 7", so the
		// suggested time must format to the same text.
		Calendar tomorrow = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 19);
		tomorrow.set(Calendar.MINUTE, 0);
		String at = ChatMsgData.timeText(tomorrow.getTimeInMillis());
		View time = lastRow(chat);
		assertEquals("好的，静安川味坊 大厅。为您建议的用餐时间如下，请确认或修改：\n" + at, text(time, R.id.chat_msg_item_tvMsg));
		// The first button confirms the suggested time, which is then echoed and marked chosen
		// like the restaurant.
		time.findViewById(R.id.chat_msg_item_btOperation1).performClick();
		LaunchApp.settle();
		assertEquals(at, text(lastRow(chat), R.id.chat_msg_item_tvMsg));
		assertEquals("已选择：" + at, text(row(chat, 2), R.id.chat_msg_item_tvDetail));
		poll();
		assertTrue(text(lastRow(chat), R.id.chat_msg_item_tvMsg).startsWith("已为您预订：静安川味坊 大厅，" + at + "，4位。订单号B"));

		send(chat, "川菜");
		poll();
		lastRow(chat).findViewById(R.id.chat_msg_item_btOperation1).performClick();
		rests = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// A second request for the same cuisine shows one table fewer than before the booking, 8 -
		// 1 = 7.
		assertEquals("the booked table is taken", "大厅 余7桌", text(rests.getAdapter().getView(0, null, rests), R.id.real_time_res_btFirst));
	}

	@Test
	public void leftBeforeTheReplyTheCheckNotifiesItAndItsTapLeadsBackToTheChatWithTheReply() throws Exception {
		// the check sleeps from 23:00 to 8:00: here it is noon
		int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		// Shifts the default zone by 12 minus the current GMT hour so local time is noon: at 05
		// GMT the zone becomes GMT+7, and at 23 GMT it becomes GMT-11.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour)));
		signInAsNewUser();
		ActivityController<ChatMsgListActivity> chat = openChat();
		send(chat.get(), "想吃本帮菜");
		// The screen is left before the reply arrives, and leaving asks for the check service to
		// start.
		chat.pause().stop().destroy();
		LaunchApp.settle();

		ServiceController<ChkHaveChatMsgService> check = startedCheck();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// No notification exists until the check's alarm fires.
		assertEquals(0, shadowOf(notifications).size());
		checkComes(check);
		Notification hint = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("订餐助理：为您找到1家餐厅，请选择大厅或包房：", hint.tickerText);

		// The notification's tap intent starts ChkHaveChatMsgActivity, which finishes at once and
		// starts the chat.
		Intent tap = shadowOf(hint.contentIntent).getSavedIntent();
		ChkHaveChatMsgActivity tapped = Robolectric.buildActivity(ChkHaveChatMsgActivity.class, tap).setup().get();
		assertTrue(tapped.isFinishing());
		ActivityController<ChatMsgListActivity> again = Robolectric.buildActivity(ChatMsgListActivity.class,
				shadowOf(tapped).getNextStartedActivity()).setup().visible();
		LaunchApp.settle();
		assertEquals("seen in the chat, the notification goes", 0, shadowOf(notifications).size());
		assertTrue(text(lastRow(again.get()), R.id.chat_msg_item_tvMsg).endsWith("\n外滩江南小馆"));

		// Pausing again starts another check, which finds nothing unseen this time.
		again.pause();
		LaunchApp.settle();
		checkComes(startedCheck());
		assertEquals("nothing new, no notification", 0, shadowOf(notifications).size());
	}

	@Test
	public void theChatLinkOpensTheChatWithTheLinksRestaurantOffered() throws Exception {
		signInAsNewUser();
		// The link text names restaurant R1001, and opening it starts the chat from the
		// application context.
		ActivityUtil.openXmsChat(app, "restId:R1001");
		ChatMsgListActivity chat = (ChatMsgListActivity) LaunchApp.open(shadowOf(app).getNextStartedActivity());
		assertEquals("这是外滩江南小馆现在的座位，请选择：\n外滩江南小馆", text(lastRow(chat), R.id.chat_msg_item_tvMsg));
	}

	@Test
	public void signedOutTheChatOffersNoServiceAndItsButtonOpensSignIn() throws Exception {
		ChatMsgListActivity chat = openChat().get();
		assertEquals("请先登录，登录后订餐助理为您在线预订", ShadowToast.getTextOfLatestToast());
		// Signed out, a poll adds no messages, not even the greeting.
		poll();
		assertEquals(0, ((ListView) chat.findViewById(R.id.chat_list_lvMsg)).getCount());
		assertEquals(View.VISIBLE, chat.getBtnOption().getVisibility());
		chat.getBtnOption().performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void spacesAreRefusedAVoiceMessageIsAnsweredAndAChangedTimeIsBooked() throws Exception {
		signInAsNewUser();
		ChatMsgListActivity chat = openChat().get();
		// Text of only spaces counts as empty: an alert asks for content and no message is added.
		send(chat, "   ");
		assertEquals("请输入发送消息内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("only the greeting", 1, ((ListView) chat.findViewById(R.id.chat_list_lvMsg)).getCount());

		// Switches to voice input, and pressing the voice button sends a voice message that the
		// reply treats as one second long.
		chat.findViewById(R.id.chat_list_btGotoVoice).performClick();
		chat.findViewById(R.id.chat_list_btVoice).performClick();
		LaunchApp.settle();
		assertEquals("[语音] 收听您的语音预订", text(lastRow(chat), R.id.chat_msg_item_tvMsg));
		poll();
		assertTrue(text(lastRow(chat), R.id.chat_msg_item_tvMsg).startsWith("收到您1秒的语音。"));

		send(chat, "外滩江南小馆");
		poll();
		lastRow(chat).findViewById(R.id.chat_msg_item_btOperation1).performClick();
		ListView rests = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The second button of the first restaurant picks its river-view room.
		rests.getAdapter().getView(0, null, rests).findViewById(R.id.real_time_res_btSecond).performClick();
		LaunchApp.settle();
		poll();
		// The time suggestion's second button opens a picker dialog to change the time instead of
		// confirming it.
		lastRow(chat).findViewById(R.id.chat_msg_item_btOperation2).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The TimePicker is the second child of the first child of the dialog's custom view.
		TimePicker time = (TimePicker) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(1);
		time.setHour(20);
		time.setMinute(30);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LaunchApp.settle();
		// The changed time as the screen echoed it, reused to check the booking text.
		String at = text(lastRow(chat), R.id.chat_msg_item_tvMsg);
		assertTrue(at.endsWith(" 20:30"));
		poll();
		assertTrue(text(lastRow(chat), R.id.chat_msg_item_tvMsg).startsWith("已为您预订：外滩江南小馆 江景包房，" + at + "。"));
	}

	@Test
	public void leftAndBackWithinAnIntervalTheChatPollsOnceAnIntervalAndAJoinAnsweredAfterLeavingPollsNot() throws Exception {
		signInAsNewUser();
		ActivityController<ChatMsgListActivity> chat = openChat();
		// Pausing and resuming at once must not add a second poll, so each five seconds sees
		// exactly one completed request.
		chat.pause().resume();
		LaunchApp.settle();
		assertEquals(1, requestsIn(Duration.ofSeconds(5)));
		assertEquals(1, requestsIn(Duration.ofSeconds(5)));

		chat.pause();
		LaunchApp.settle();
		// the room's join is answered only after the screen has left the room again
		CountDownLatch hold = new CountDownLatch(1);
		// Blocking AsyncTask's serial executor on the latch keeps the join started by resume from
		// finishing until after the pause below.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		chat.resume().pause();
		hold.countDown();
		LaunchApp.settle();
		assertEquals(0, requestsIn(Duration.ofSeconds(5)));
	}

	/** The requests that the app's tasks made while that much time passed. */
	private static long requestsIn(Duration time) throws Exception {
		// Counts the completed tasks of AsyncTask's thread pool, a ThreadPoolExecutor, before and
		// after the idle time and settle.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long before = pool.getCompletedTaskCount();
		shadowOf(Looper.getMainLooper()).idleFor(time);
		LaunchApp.settle();
		return pool.getCompletedTaskCount() - before;
	}

	/** The check service as Android runs it once the chat asked it to start (its last start request). */
	private ServiceController<ChkHaveChatMsgService> startedCheck() {
		// Drains every recorded start so only the last request is built, and startId 1 marks the
		// first command.
		Intent last = null;
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			last = i;
		}
		return Robolectric.buildService(ChkHaveChatMsgService.class, last).create().startCommand(0, 1);
	}

	/** The check's alarm goes off: the service checks and waits for the server's answer. */
	private void checkComes(ServiceController<ChkHaveChatMsgService> check) throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Delivers the alarm's saved intent as a second start command with startId 2, standing for
		// the alarm going off.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		check.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 2);
		LaunchApp.settle();
	}

	/** The list in a dialog's window. */
	private static ListView listIn(View view) {
		// Depth-first search through the view tree that returns the first ListView found, or null
		// if there is none.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
