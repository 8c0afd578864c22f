/*
 * Drives the user centre and the screens its buttons open through Robolectric, against the local
 * ApiServer that setUp starts and points A57HttpApiV3 at before each test. setUp also clears the
 * session, so each test signs a user in first: through the login screen, through
 * AccountTest.signIn, or with serverSignIn when only the server needs the user. Each test then
 * builds a screen with screen(), which sets fromPage and lets the opening requests settle. It
 * reads rows back from list adapters or rendered views. Helpers imported from BookingTest and
 * SearchTest type text, click rows and pick up the activity that a click started.
 */
package com.fg114.main.app.activity.usercenter;

import static com.fg114.main.app.activity.order.BookingTest.newUser;
import static com.fg114.main.app.activity.order.BookingTest.text;
import static com.fg114.main.app.activity.order.BookingTest.type;
import static com.fg114.main.app.activity.search.SearchTest.clickRow;
import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.IndexActivity;
import com.fg114.main.app.activity.order.BookingTest;
import com.fg114.main.app.activity.resandfood.CashBuyPaymentOfExistingOrderActivity;
import com.fg114.main.app.activity.resandfood.DishListActivity;
import com.fg114.main.app.adapter.UserPointListAdapter;
import com.fg114.main.app.adapter.UserStationMessageListAdapter;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserAccountInOutData;
import com.fg114.main.service.dto.UserCashCouponData;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.dto.UserMsgData;
import com.fg114.main.service.dto.UserPointsData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.SessionManager;
import com.fg114.server.ApiServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The user centre (main page function 7) and the screens of its buttons, used as a user does against
 * the started server replacement: the seeded user 13800000001 for what only shows, new users for
 * what changes.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	/**
	 * The Robolectric application, used as the context for every SessionManager read and write
	 * here.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// The API singleton is pointed at the freshly started server before each test, so each
		// test starts with that base URL whatever an earlier test left in the singleton.
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		// Clearing the stored user and the login flag makes every test start signed out; tests
		// that need a user sign one in afterwards.
		SessionManager.getInstance().setUserInfo(app, new UserInfo2DTO());
		SessionManager.getInstance().setIsUserLogin(app, false);
	}

	/** A screen as a user centre button opens it, with its requests done. */
	private static <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) throws Exception {
		// setup() takes the activity through create, start and resume, and LaunchApp.settle() lets
		// the requests started on opening finish before the caller reads any view. The fromPage
		// extra is 710, the value the first test sees the centre pass to the screens it opens.
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent.putExtra("fromPage", 710)).setup();
		LaunchApp.settle();
		return screen;
	}

	/** The signed-in user's token and id, signed in by the server alone (not in the app). */
	private static JsonPack serverSignIn(String phone, String password) throws Exception {
		// Calls the login endpoint directly with empty first two arguments; the returned pack's
		// obj holds the token and uuid that callers read.
		return A57HttpApiV3.getInstance().login("", "", phone, password);
	}

	/** The list's rows (the message row included) as the adapter holds them. */
	@SuppressWarnings("unchecked")
	private static <T> List<T> items(Activity screen, int listId) {
		// Reads through the adapter rather than the child views, so rows that are off screen count
		// too. The cast to T is unchecked, so a wrong T only fails when a caller reads an element.
		Adapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
		List<T> items = new ArrayList<T>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((T) adapter.getItem(i));
		}
		return items;
	}

	/**
	 * Checks every radio button whose text equals name. A name that matches nothing checks nothing
	 * and raises no error, so a mistyped tab leaves the list as it was. Settling afterwards lets
	 * any request that the change started finish.
	 */
	private static void tab(Activity screen, int groupId, String name) throws Exception {
		RadioGroup group = screen.findViewById(groupId);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (((RadioButton) group.getChildAt(i)).getText().toString().equals(name)) {
				((RadioButton) group.getChildAt(i)).setChecked(true);
			}
		}
		LaunchApp.settle();
	}

	/** Each text of the user centre's buttons: a type's name in brackets, a button's text and its count. */
	private static List<String> buttons(UserCenterActivity centre) {
		ViewGroup all = centre.findViewById(R.id.user_center_llButtons);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < all.getChildCount(); i++) {
			View v = all.getChildAt(i);
			// Plain TextView children are the section headers and are recorded in brackets. Any
			// other child is a button row, and its right_tv count is appended only when visible: a
			// visible count of 1 turns 我的订单 into "我的订单 1".
			if (v instanceof TextView) {
				texts.add("[" + ((TextView) v).getText() + "]");
			} else {
				TextView num = v.findViewById(R.id.right_tv);
				texts.add(((TextView) v.findViewById(R.id.index_item_tvName)).getText()
						+ (num.getVisibility() == View.VISIBLE ? " " + num.getText() : ""));
			}
		}
		return texts;
	}

	private static View button(UserCenterActivity centre, String name) {
		ViewGroup all = centre.findViewById(R.id.user_center_llButtons);
		for (int i = 0; i < all.getChildCount(); i++) {
			// Section headers have no index_item_tvName, so the lookup gives null for them and
			// they are skipped. The first matching row wins, and if none matches an AssertionError
			// is thrown.
			View label = all.getChildAt(i).findViewById(R.id.index_item_tvName);
			if (label != null && ((TextView) label).getText().toString().equals(name)) {
				return all.getChildAt(i);
			}
		}
		throw new AssertionError("no button " + name);
	}

	@Test
	public void signedOutItSignsInFirstThenShowsTheServersButtonsWithTheUsersCountsAndAButtonOpensItsScreen()
			throws Exception {
		// Creates the user and a booking at R1001 for two through BookingTest's helpers; the uuid
		// is then read from the session those helpers filled.
		String phone = newUser(true);
		BookingTest.book("R1001", 2);
		String uuid = SessionManager.getInstance().getUserInfo(app).getUuid();
		String lihua = serverSignIn("13800000002", "lihua888").getObj().getString("token");
		// A message from the seeded user 13800000002 to the new user gives the unread count of 1
		// that the 站内信 button shows later.
		A57HttpApiV3.getInstance().sendUserMsg(lihua, uuid, "你好", "明天见");
		// Marking the session signed out makes the centre send the user through the sign-in screen
		// first.
		SessionManager.getInstance().setIsUserLogin(app, false);

		// The centre is built from the exact intent that main page function 7 starts through
		// IndexActivity.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.mainPageJump(7, new Bundle());
		IntentForResult opened = shadowOf(index).getNextStartedActivityForResult();
		ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class,
				opened.intent).setup();
		// A signed-out centre starts UserLoginActivity for a result as soon as it is set up.
		IntentForResult signIn = shadowOf(centre.get()).getNextStartedActivityForResult();
		assertEquals(UserLoginActivity.class.getName(), signIn.intent.getComponent().getClassName());
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, signIn.intent).setup().get();
		type(login, R.id.user_login_etAccount, phone);
		type(login, R.id.user_login_etPassword, "book123");
		login.findViewById(R.id.user_login_btnLogin).performClick();
		LaunchApp.settle();
		assertTrue(login.isFinishing());
		// Robolectric does not pass results between activities. So the centre is paused and
		// stopped, as it would be under the login screen, and then handed the login's result code.
		// It is then restarted and resumed so that it reloads for the signed-in user.
		centre.pause().stop();
		shadowOf(centre.get()).receiveResult(signIn.intent, shadowOf(login).getResultCode(), null);
		centre.restart().resume();
		LaunchApp.settle();

		assertEquals(phone, text(centre.get(), R.id.user_center_tvName));
		assertEquals(List.of("[我的账户]", "我的秘币", "账户余额", "我的现金券", "我的优惠套餐", "购买记录", "[我的服务]", "我的订单 1",
				"我的菜单", "站内信 1", "[设置]", "修改密码", "浏览历史", "关于我们"), buttons(centre.get()));
		// SessionManager keeps both counts in one string joined by a semicolon; here there is one
		// booking and one unread message.
		assertEquals("the main page's bubble: bookings to come;unread messages", "1;1",
				SessionManager.getInstance().getmOrderAndMsgNum());

		button(centre.get(), "站内信").performClick();
		// The button opens its screen with a plain startActivity, not for a result, and passes
		// fromPage 710 on.
		Intent messages = shadowOf(centre.get()).getNextStartedActivity();
		assertEquals(UserStationMessageListActivity.class.getName(), messages.getComponent().getClassName());
		assertEquals(710, messages.getIntExtra("fromPage", 0));
	}

	@Test
	public void leavingTheSignInWithoutSigningInClosesTheUserCentre() throws Exception {
		// Built without an intent while setUp has left the session signed out, the centre asks for
		// sign-in at once. Handing back result code 710, with no sign-in having taken place, makes
		// it finish.
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		IntentForResult signIn = shadowOf(centre).getNextStartedActivityForResult();
		shadowOf(centre).receiveResult(signIn.intent, 710, null);
		assertTrue(centre.isFinishing());
	}

	@Test
	public void pointsComeNewestFirstInPagesWithThePointsAfterEachEntry() throws Exception {
		// The seeded user 13800000001 already holds point history on the server, so no points are
		// created here.
		assertTrue(AccountTest.signIn("13800000001", "secret").isFinishing());
		UserPointListActivity points = screen(UserPointListActivity.class, new Intent()).get();
		ListView list = points.findViewById(R.id.user_point_list);
		List<UserPointsData> rows = ((UserPointListAdapter) list.getAdapter()).getList();
		// The adapter list holds 25 entries and a trailing loading row at index 25, whose
		// description is the loading text.
		assertEquals("a page of 25 and the row that loads the next", 26, rows.size());
		assertEquals("点评菜品：水煮鱼", rows.get(0).getDescription());
		assertEquals(500, rows.get(0).getCurrentCoinsNum());
		// Each entry carries the balance after it: entry 1 took 100 and left 480, and the newer
		// entry 0 left 500.
		assertEquals(-100, rows.get(1).getGainCoinsNum());
		assertEquals(480, rows.get(1).getCurrentCoinsNum());
		assertEquals("正在加载...", rows.get(25).getDescription());

		// Dragging far up reaches the loading row, which asks for the next page. The rows go from
		// 26 to 27 because the loading row gives way to the last page's two entries, ending with
		// the registration gift that left 100.
		LaunchApp.drag(list, 0, -5000);
		LaunchApp.settle();
		rows = ((UserPointListAdapter) list.getAdapter()).getList();
		assertEquals(27, rows.size());
		assertEquals("注册送秘币", rows.get(26).getDescription());
		assertEquals(100, rows.get(26).getCurrentCoinsNum());
	}

	@Test
	public void aNextPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
		assertTrue(AccountTest.signIn("13800000001", "secret").isFinishing());
		UserPointListActivity points = screen(UserPointListActivity.class, new Intent()).get();
		ListView list = points.findViewById(R.id.user_point_list);
		String api = A57HttpApiV3.getInstance().mApiBaseUrl;
		// Binding port 0 takes a free port, and closing the socket at the end of the try block
		// leaves nothing listening there, so requests to this URL fail to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			// the network is lost while the next page loads
			A57HttpApiV3.getInstance().mApiBaseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/v3";
		}
		LaunchApp.drag(list, 0, -5000);
		LaunchApp.settle();
		// The real base URL is restored before the second drag. This shows that the failed page
		// did not end paging: the same scroll asks again and gets the last page.
		A57HttpApiV3.getInstance().mApiBaseUrl = api;
		LaunchApp.drag(list, 0, -5000);
		LaunchApp.settle();
		List<UserPointsData> rows = ((UserPointListAdapter) list.getAdapter()).getList();
		// The count is 27, as in the previous test, so the failed attempt neither added a row nor
		// lost one.
		assertEquals(27, rows.size());
		assertEquals("注册送秘币", rows.get(26).getDescription());
	}

	@Test
	public void theAccountShowsTheBalanceAndEachIncomeAndExpenseWithTheBalanceAfterIt() throws Exception {
		assertTrue(AccountTest.signIn("13800000001", "secret").isFinishing());
		UserAccountInOutListActivity account = screen(UserAccountInOutListActivity.class, new Intent()).get();
		// Rows come newest first, and each shows the balance after it. The balance is 60 after the
		// oldest income, 60 − 40 = 20 after the expense, and 20 + 10 = 30 after the latest income,
		// which matches the 30元 heading.
		assertEquals("30元", text(account, R.id.user_account_money));
		List<String> rows = new ArrayList<String>();
		// The explicit type argument is needed because a for-each gives items no target type, so T
		// would be inferred as Object and the element assignment would not compile.
		for (UserAccountInOutData row : UserCenterTest.<UserAccountInOutData>items(account, R.id.top_list_lvDish_account)) {
			rows.add(row.getTypeName() + " " + row.getRemainMoney() + " " + row.getDescription());
		}
		assertEquals(List.of("收入10元 30元 点评奖励", "支出40元 20元 购买外滩江南小馆100元现金券", "收入60元 60元 外滩江南小馆消费返现"), rows);
	}

	private static List<String> coupons(Activity screen) {
		List<String> rows = new ArrayList<String>();
		for (UserCashCouponData row : UserCenterTest.<UserCashCouponData>items(screen, R.id.top_list_lvDish)) {
			// A row whose uuid is "-1" is the list's empty-message row, so its detail is read
			// instead of name, remain/total and state.
			rows.add("-1".equals(row.getUuid()) ? row.getDetail()
					: row.getName() + " " + row.getRemainNum() + "/" + row.getTotalNum() + " " + row.getStateName());
		}
		return rows;
	}

	@Test
	public void couponsAndCombosHeldAreListedByStateAndOneOpensItsDetail() throws Exception {
		assertTrue(AccountTest.signIn("13800000001", "secret").isFinishing());
		// discountCashType 1 opens the screen for cash coupons and 2 opens it for combos, as the
		// title checks show; both types use the same list and tabs.
		UserCashListActivity cash = screen(UserCashListActivity.class, new Intent().putExtra("discountCashType", 1)).get();
		assertEquals("现金券", cash.getTvTitle().getText().toString());
		assertEquals(List.of("外滩江南小馆100元现金券 1/2 可使用"), coupons(cash));
		// Each tab shows only the coupons in that state, and a state with none still yields the
		// single message row.
		tab(cash, R.id.top_list_rgType, "已使用");
		assertEquals(List.of("静安寺素斋30元现金券 0/1 已使用"), coupons(cash));
		tab(cash, R.id.top_list_rgType, "已过期");
		assertEquals(List.of("暂无相关现金券记录"), coupons(cash));

		UserCashListActivity combos = screen(UserCashListActivity.class, new Intent().putExtra("discountCashType", 2)).get();
		assertEquals("优惠套餐", combos.getTvTitle().getText().toString());
		assertEquals(List.of("江南双人套餐 1/1 可使用"), coupons(combos));
		tab(combos, R.id.top_list_rgType, "已过期");
		assertEquals("past the combo's end", List.of("素斋午市套餐 1/1 已过期"), coupons(combos));

		ListView list = combos.findViewById(R.id.top_list_lvDish);
		// getView renders row 0 afresh rather than finding it in the ListView, which is enough to
		// click its look button; next() then yields the detail screen that the click started.
		list.getAdapter().getView(0, null, list).findViewById(R.id.user_crash_look).performClick();
		UserCashDetailActivity detail = next(combos, UserCashDetailActivity.class);
		assertEquals("素斋午市套餐", text(detail, R.id.user_cash_detail_tvName));
		// The counts read as 共 total 张，可使用 remain 张, here 1 and 1, matching the 1/1 of the list
		// row.
		assertEquals("共1张，可使用1张", text(detail, R.id.user_cash_detail_tvNum));
		assertEquals("素斋四道、例汤。仅午市可用", text(detail, R.id.user_cash_detail_tvDetail));
	}

	@Test
	public void boughtOrdersByPaymentAnUnpaidOneGoesOnToPayAPaidOneToItsCoupons() throws Exception {
		assertTrue(AccountTest.signIn("13800000001", "secret").isFinishing());
		UserCashCouponBuyListActivity bought = screen(UserCashCouponBuyListActivity.class, new Intent()).get();
		List<String> all = new ArrayList<String>();
		for (UserCashCouponData row : UserCenterTest.<UserCashCouponData>items(bought, R.id.top_list_lvDish)) {
			all.add(row.getOrderNum() + " " + row.getStateName());
		}
		// The server's newest-first order, which is not the order of the order numbers.
		assertEquals("newest first", List.of("CO1001 待付款", "CO1003 已付款", "CO1002 已付款", "CO1005 已付款", "CO1004 已付款"), all);
		tab(bought, R.id.top_list_rgType, "待付款");
		ListView list = bought.findViewById(R.id.top_list_lvDish);
		// In the 待付款 tab the row's button reads 付款 and starts the payment screen for the existing
		// order, passing the order number as keyId.
		View unpaid = list.getAdapter().getView(0, null, list);
		assertEquals("付款", rowText(unpaid, R.id.user_crash_look_buy_text));
		unpaid.findViewById(R.id.user_crash_look_buy).performClick();
		Intent pay = shadowOf(bought).getNextStartedActivity();
		assertEquals(CashBuyPaymentOfExistingOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("CO1001", pay.getStringExtra("keyId"));

		tab(bought, R.id.top_list_rgType, "已付款");
		// In the 已付款 tab the same button reads 查看 and opens the coupon detail instead, here for
		// the first paid row's combo.
		View paid = list.getAdapter().getView(0, null, list);
		assertEquals("查看", rowText(paid, R.id.user_crash_look_buy_text));
		paid.findViewById(R.id.user_crash_look_buy).performClick();
		assertEquals("江南双人套餐", text(next(bought, UserCashDetailActivity.class), R.id.user_cash_detail_tvName));
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void dishMenusListTheLatestOrderOfEachRestaurantNewestFirstAndOneOpensTheDishList() throws Exception {
		// A fresh user owns only the three dish orders made below, so the menu list shows nothing
		// else.
		newUser(true);
		String token = SessionManager.getInstance().getUserInfo(app).getToken();
		A57HttpApiV3 api = A57HttpApiV3.getInstance();
		// Orders go to R1001, then R1002, then R1001 again. Only R1001's later order (three of
		// D1003) is listed, and because it is the newest it leads, ahead of R1002.
		api.addOrUpdateDishOrder("", "", 1, "R1001", "", "[{\"uuid\":\"D1001\",\"num\":2,\"selectProcessTypeId\":0}]", "", token);
		api.addOrUpdateDishOrder("", "", 1, "R1002", "", "[{\"uuid\":\"D2001\",\"num\":1,\"selectProcessTypeId\":0}]", "", token);
		api.addOrUpdateDishOrder("", "", 1, "R1001", "", "[{\"uuid\":\"D1003\",\"num\":3,\"selectProcessTypeId\":0}]", "", token);

		UserMenuListActivity menus = screen(UserMenuListActivity.class, new Intent()).get();
		ListView list = menus.findViewById(R.id.user_menu_list_lvMain);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are rendered through the adapter so that their texts can be read without laying
			// out the ListView.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(rowText(row, R.id.list_item_user_menu_tvResName) + " " + rowText(row, R.id.list_item_user_menu_tvNumAndPrice)
					+ " " + rowText(row, R.id.list_item_user_menu_tvDetail));
		}
		assertEquals(List.of("外滩江南小馆 共3份，54元 糟毛豆3份", "静安川味坊 共1份，78元 水煮鱼1份"), rows);
		// Row 1 belongs to R1002, so opening it must pass restId R1002 to the dish list.
		clickRow(menus, R.id.user_menu_list_lvMain, 1);
		DishListActivity dishes = next(menus, DishListActivity.class);
		assertEquals("R1002", dishes.getIntent().getStringExtra("restId"));
	}

	/** A new user, signed in by the server alone: phone, id and token. */
	private static String[] account() throws Exception {
		// The sign-in goes through serverSignIn, not the login screen. The array holds phone, uuid
		// and token at indexes 0 to 2, as the tests read them.
		String phone = newUser(false);
		JsonPack signIn = serverSignIn(phone, "book123");
		return new String[] {phone, signIn.getObj().getString("uuid"), signIn.getObj().getString("token")};
	}

	private static List<UserMsgData> messages(Activity list) {
		// Returns the adapter's own list, which holds the empty-message row when there is nothing
		// to show.
		ListView view = list.findViewById(R.id.top_list_lvDish_staticn_msg);
		return ((UserStationMessageListAdapter) view.getAdapter()).getmList();
	}

	@Test
	public void aMessageIsReadThenRepliedToAndDeletedWhileTheSenderKeepsTheirs() throws Exception {
		String[] reader = account();
		String[] writer = account();
		// The writer sends with their token to the reader's uuid, and the reader then signs in
		// through the app so that the list loads the reader's messages.
		A57HttpApiV3.getInstance().sendUserMsg(writer[2], reader[1], "周末聚餐", "周六晚上一起吃饭吧");
		assertTrue(AccountTest.signIn(reader[0], "book123").isFinishing());

		ActivityController<UserStationMessageListActivity> list = screen(UserStationMessageListActivity.class, new Intent());
		UserMsgData received = messages(list.get()).get(0);
		assertEquals("周末聚餐", received.getTitle());
		assertEquals(writer[0], received.getSenderUserName());
		assertFalse(received.isReadTag());

		clickRow(list.get(), R.id.top_list_lvDish_staticn_msg, 0);
		UserStationMessageDetailActivity detail = next(list.get(), UserStationMessageDetailActivity.class);
		assertEquals("周六晚上一起吃饭吧", text(detail, R.id.user_message_detail_content));
		// Pausing and resuming makes the list reload, which brings in the read flag set by opening
		// the detail.
		list.pause().resume();
		LaunchApp.settle();
		assertTrue("read once opened", messages(list.get()).get(0).isReadTag());

		detail.findViewById(R.id.user_message_detail_reply_button).performClick();
		UserStationMessageReplyActivity reply = next(detail, UserStationMessageReplyActivity.class);
		assertEquals("re:周末聚餐", text(reply, R.id.user_message_reply_title));
		// Sending an empty reply only shows a toast and keeps the reply screen open.
		reply.findViewById(R.id.user_message_detail_reply_button).performClick();
		assertEquals("请输入回复内容！", ShadowToast.getTextOfLatestToast());
		type(reply, R.id.user_message_reply_content, "好的");
		reply.findViewById(R.id.user_message_detail_reply_button).performClick();
		LaunchApp.settle();
		assertTrue(reply.isFinishing());
		// The reply shows in the reader's 发件箱 with the re: title. The writer's type 1 list starts
		// with its text, so the reply reached the writer.
		tab(list.get(), R.id.top_list_rgType_station_msg, "发件箱");
		assertEquals("re:周末聚餐", messages(list.get()).get(0).getTitle());
		JsonPack writersInbox = A57HttpApiV3.getInstance().getUserMsgList(writer[2], 1, 25, 1);
		assertEquals("好的", writersInbox.getObj().getJSONArray("list").getJSONObject(0).getString("detail"));

		// Deleting from the still-open detail screen and confirming finishes that screen.
		// Afterwards only the empty-message row is left in the reader's 收件箱. The writer's type 2
		// list still starts with the original, so only the reader's copy is removed.
		detail.findViewById(R.id.user_message_detail_delete_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LaunchApp.settle();
		assertTrue(detail.isFinishing());
		tab(list.get(), R.id.top_list_rgType_station_msg, "收件箱");
		assertEquals("暂无相关站内信息", messages(list.get()).get(0).getDetail());
		JsonPack writersSent = A57HttpApiV3.getInstance().getUserMsgList(writer[2], 2, 25, 1);
		assertEquals("周末聚餐", writersSent.getObj().getJSONArray("list").getJSONObject(0).getString("title"));
	}

	/** Edits the list: the select dialog's item, then delete and confirm. */
	private static void deleteSelected(UserStationMessageListActivity list, int item) throws Exception {
		list.findViewById(R.id.station_all_select_button).performClick();
		// The item index picks a choice in the selection dialog: the tests use 1 to select the
		// read messages and 0 to select all, as their assertions show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		list.findViewById(R.id.station_delete_button).performClick();
		// Delete asks for confirmation; the positive button sends the deletion, and settling lets
		// the list reload.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LaunchApp.settle();
	}

	@Test
	public void checksAreDroppedWhenTheListReloadsSoNoOtherMessageIsDeleted() throws Exception {
		String[] reader = account();
		String[] writer = account();
		A57HttpApiV3.getInstance().sendUserMsg(writer[2], reader[1], "一", "内容一");
		assertTrue(AccountTest.signIn(reader[0], "book123").isFinishing());
		ActivityController<UserStationMessageListActivity> list = screen(UserStationMessageListActivity.class, new Intent());
		// The option button puts the list into edit mode, where the select button and its dialog
		// act.
		list.get().getBtnOption().performClick();
		list.get().findViewById(R.id.station_all_select_button).performClick();
		// Item 0 checks every message listed at this point, which is only 一.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// A second message arrives and the list reloads on resume, so the newer 二 now leads.
		A57HttpApiV3.getInstance().sendUserMsg(writer[2], reader[1], "二", "内容二");
		list.pause().resume();
		LaunchApp.settle();
		assertEquals("二", messages(list.get()).get(0).getTitle());
		// Delete refuses with a toast because the reload dropped the earlier checks; neither 一 nor
		// 二 is deleted.
		list.get().findViewById(R.id.station_delete_button).performClick();
		assertEquals("至少需要选择一条信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theReadOnesThenAllMessagesAreDeletedAtOnce() throws Exception {
		String[] reader = account();
		String[] writer = account();
		// Sent in this order, the list shows 三, 二, 一 newest first, so row 1 is 二.
		for (String title : new String[] {"一", "二", "三"}) {
			A57HttpApiV3.getInstance().sendUserMsg(writer[2], reader[1], title, "内容" + title);
		}
		assertTrue(AccountTest.signIn(reader[0], "book123").isFinishing());
		ActivityController<UserStationMessageListActivity> list = screen(UserStationMessageListActivity.class, new Intent());
		// Opening row 1 marks 二 read, and the reload on resume brings that flag into the list.
		clickRow(list.get(), R.id.top_list_lvDish_staticn_msg, 1);
		next(list.get(), UserStationMessageDetailActivity.class);
		list.pause().resume();
		LaunchApp.settle();

		list.get().getBtnOption().performClick();
		assertEquals("编辑中", "完成", list.get().getBtnOption().getText().toString());
		deleteSelected(list.get(), 1);
		List<String> left = new ArrayList<String>();
		for (UserMsgData msg : messages(list.get())) {
			left.add(msg.getTitle());
		}
		// Only 二 was read, so deleting the read ones leaves 三 and 一 in their order.
		assertEquals("the read one is gone", List.of("三", "一"), left);

		list.get().getBtnOption().performClick();
		deleteSelected(list.get(), 0);
		assertEquals("暂无相关站内信息", messages(list.get()).get(0).getDetail());
		// The reader's type 1 list on the server is empty as well, so the deletion reached the
		// server and not just the screen.
		assertEquals(0, A57HttpApiV3.getInstance().getUserMsgList(reader[2], 1, 25, 1).getObj().getJSONArray("list").length());
	}
}
