/*
 * Drives the deals screens through Robolectric against the local ApiServer, whose base URL each
 * test's setUp wires into the A57HttpApiV3 singleton before resetting the session to signed out.
 * The helpers walk the chain a user takes: the deals list and its filter dialogs, a coupon's
 * detail screen, the payment screen reached from its buy button, the submitted order page in the
 * web view, and the return from UnionPay's activity. Two tests change private static state by
 * reflection, the server's deal settings and UnionPay's answer, and restore it in a finally block
 * so that later tests see the original values.
 */
package com.fg114.main.app.activity.resandfood;

import static com.fg114.main.app.activity.order.BookingTest.newUser;
import static com.fg114.main.app.activity.order.BookingTest.text;
import static com.fg114.main.app.activity.order.BookingTest.type;
import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.IndexActivity;
import com.fg114.main.app.activity.usercenter.AccountTest;
import com.fg114.main.app.adapter.FavourableCashListAdapter;
import com.fg114.main.app.adapter.FavourableGreatNumListAdapter;
import com.fg114.main.service.dto.SpecialRestData;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.JavaScriptInterface;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UnionpayUtils;
import com.fg114.server.ApiServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The city's deals (main page function 6), a cash coupon, buying it and paying, used as a user does
 * against the started server replacement (Shanghai). Payment goes to UnionPay's stand-in, which
 * answers unpaid unless a test changes its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {

	@Before
	public void setUp() throws Exception {
		// ApiServer.start() returns the base URL the app's HTTP client must call, so it is set
		// before any screen is built.
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		// Clearing the user and the login flag on the SessionManager singleton makes each test
		// start signed out, whatever an earlier test signed in.
		SessionManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), new UserInfo2DTO());
		SessionManager.getInstance().setIsUserLogin(RuntimeEnvironment.getApplication(), false);
	}

	/** The deals of a list, without the message row. */
	private static List<SpecialRestData> deals(FavourableActivity favourable, int listId) {
		// The list id decides the adapter class: the cash list holds a FavourableCashListAdapter,
		// and any other id is cast to FavourableGreatNumListAdapter, so passing an unrelated list
		// fails with a ClassCastException.
		ListView list = favourable.findViewById(listId);
		List<SpecialRestData> all = listId == R.id.favourable_crash_list
				? ((FavourableCashListAdapter) list.getAdapter()).getList()
				: ((FavourableGreatNumListAdapter) list.getAdapter()).getList();
		List<SpecialRestData> deals = new ArrayList<SpecialRestData>();
		for (SpecialRestData deal : all) {
			// Rows whose restId is "-1" are dropped, so a region without deals yields an empty
			// list, as the 徐汇区 check expects.
			if (!"-1".equals(deal.getRestId())) {
				deals.add(deal);
			}
		}
		return deals;
	}

	private static List<String> names(List<SpecialRestData> deals) {
		List<String> names = new ArrayList<String>();
		deals.forEach(deal -> names.add(deal.getRestName()));
		return names;
	}

	/** Picks an item of the filter button's choice dialog. */
	private static void choose(FavourableActivity favourable, int buttonId, int item) throws Exception {
		// The click opens an AlertDialog and the newest dialog is taken to be it, so no other
		// dialog may open in between.
		favourable.findViewById(buttonId).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
		LaunchApp.settle();
	}

	private static CashBuyDetailActivity coupon(String restId, String couponId) throws Exception {
		// The restId and the couponId must match one coupon the server knows; R1002 with CP101
		// finishes the screen with a toast, as the rules test shows.
		Intent intent = new Intent().putExtra("fromPage", 336).putExtra("restId", restId).putExtra("couponId", couponId);
		CashBuyDetailActivity detail = Robolectric.buildActivity(CashBuyDetailActivity.class, intent).setup().get();
		LaunchApp.settle();
		return detail;
	}

	/** The signed-in user's payment screen for two coupons CP101 (the coupon's "手机购买"). */
	private static ActivityController<CashBuyPaymentActivity> buyTwo() throws Exception {
		CashBuyDetailActivity detail = coupon("R1001", "CP101");
		// Buying needs a signed-in user; when signed out no screen starts and a login dialog opens
		// instead, so callers sign in or create a user first.
		detail.findViewById(R.id.crash_detail_buy_phone).performClick();
		// Robolectric only records started activities, so the recorded intent is replayed into a
		// fresh CashBuyPaymentActivity.
		Intent started = shadowOf(detail).getNextStartedActivity();
		ActivityController<CashBuyPaymentActivity> pay = Robolectric.buildActivity(CashBuyPaymentActivity.class, started).setup();
		// After loading, the third child of the count control is clicked once; the later totals
		// (176 = 2 × 88) show the count then stands at two.
		LaunchApp.settle();
		((ViewGroup) pay.get().findViewById(R.id.cash_buy_payment_buyNum)).getChildAt(2).performClick();
		return pay;
	}

	/** Submits the form: the order page loads, the server stores the order and sends the browser to UnionPay. */
	private static String submit(ActivityController<CashBuyPaymentActivity> pay) throws Exception {
		// The returned URL is where the server's order page sent the browser, for example
		// /pay/unionpay with amount and orderId query parameters.
		pay.get().findViewById(R.id.btnSubmit).performClick();
		LaunchApp.settle();
		return LaunchApp.pageShown((WebView) pay.get().findViewById(R.id.webView));
	}

	/** UnionPay's screen was asked for; it closes and the screen comes back to its answer. */
	private static void payScreenCloses(ActivityController<?> screen) {
		// getNextStartedActivity consumes the recorded intent, so each start of UnionPay's screen
		// can be checked only once.
		assertEquals(UnionpayUtils.ACTION_PAY, shadowOf(screen.get()).getNextStartedActivity().getAction());
		// The toast record is cleared so that a later getTextOfLatestToast reads only the toast
		// raised by the payment answer.
		ShadowToast.reset();
		// Stopping and restarting the screen plays its return from UnionPay's activity; the screen
		// then reads the answer and must finish.
		screen.pause().stop().restart().resume();
		assertTrue(screen.get().isFinishing());
	}

	/** Pays an existing order of the signed-in user and returns the page its payment goes to. */
	private static String payExisting(String orderId) throws Exception {
		// keyId carries the id of an order the signed-in user has already placed.
		Intent intent = new Intent().putExtra("fromPage", 1).putExtra("keyId", orderId);
		ActivityController<CashBuyPaymentOfExistingOrderActivity> pay = Robolectric
				.buildActivity(CashBuyPaymentOfExistingOrderActivity.class, intent).setup();
		LaunchApp.settle();
		String page = LaunchApp.pageShown((WebView) pay.get().findViewById(R.id.webView));
		// Only an unpaid order lands on UnionPay's page; a paid one goes elsewhere, such as
		// /coupon/buysuccess, and starts no pay screen, so the close check is skipped.
		if (page.contains("/pay/unionpay")) {
			payScreenCloses(pay);
		}
		return page;
	}

	@Test
	public void theMainPagesDealsListTheCitysCouponsAndCashBackByRegionAndSort() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// Main page function 6 leads to the deals screen that the next line picks up.
		index.mainPageJump(6, new Bundle());
		FavourableActivity favourable = next(index, FavourableActivity.class);
		List<SpecialRestData> cash = deals(favourable, R.id.favourable_crash_list);
		// Cash coupons come in the server's order; the first one's value, unit price and discount
		// are compared as strings.
		assertEquals(List.of("外滩江南小馆", "静安川味坊", "新天地粤港茶餐厅", "静安寺素斋", "人民广场西餐厅"), names(cash));
		assertEquals(List.of("100", "88", "8.8"), List.of(cash.get(0).getCouponValue(), cash.get(0).getCouponUnitPrice(),
				cash.get(0).getCouponDiscount()));
		assertEquals("the city has meal combos", View.VISIBLE, favourable.getBtnOption().getVisibility());
		// Item 3 of the region dialog filters to a region without deals, and item 0 clears the
		// filter again before the cash back tab is opened.
		choose(favourable, R.id.favourable_crash_firstButton, 3);
		assertEquals("徐汇区 has none", List.of(), deals(favourable, R.id.favourable_crash_list));
		choose(favourable, R.id.favourable_crash_firstButton, 0);

		// The cash back tab reuses the same filter buttons (favourable_crash_*) as the cash list.
		favourable.findViewById(R.id.search_rbSearchGreatNum).performClick();
		LaunchApp.settle();
		List<SpecialRestData> cashBack = deals(favourable, R.id.favourable_greatnum_list);
		assertEquals(names(cash), names(cashBack));
		// Region and description come from the gefx fields of the cash back rows.
		assertEquals("黄浦区 消费满300元返现60元", cashBack.get(0).getGefxRegion() + " " + cashBack.get(0).getGefxDescription());

		choose(favourable, R.id.favourable_crash_firstButton, 2);
		assertEquals("静安区", text(favourable, R.id.favourable_crash_firstButton));
		assertEquals(List.of("静安川味坊", "静安寺素斋"), names(deals(favourable, R.id.favourable_greatnum_list)));
		// Item 2 of the sort dialog orders by lowest price, which reverses the two 静安区 rows.
		choose(favourable, R.id.favourable_crash_thirdButton, 2);
		assertEquals("售价最低", text(favourable, R.id.favourable_crash_thirdButton));
		assertEquals(List.of("静安寺素斋", "静安川味坊"), names(deals(favourable, R.id.favourable_greatnum_list)));
	}

	@Test
	public void aCouponFromTheListOrByItsIdShowsItsRulesAndAnUnknownOneCloses() throws Exception {
		FavourableActivity favourable = Robolectric.buildActivity(FavourableActivity.class).setup().get();
		LaunchApp.settle();
		ListView list = favourable.findViewById(R.id.favourable_crash_list);
		// The row is built through the adapter so the click reaches its button without a layout
		// pass; position 1 is the second deal, 静安川味坊.
		list.getAdapter().getView(1, null, list).findViewById(R.id.favourable_cash_list_item_btn).performClick();
		CashBuyDetailActivity fromList = next(favourable, CashBuyDetailActivity.class);
		assertEquals("静安川味坊50元现金券", text(fromList, R.id.crash_detail_buy_name));
		assertEquals("每桌每次限用1张", text(fromList, R.id.crash_detail_buy_accountManagement));
		// An empty hint is shown as 无.
		assertEquals("no hint", "无", text(fromList, R.id.crash_detail_buy_prompt));
		assertEquals("2026年01月01日-2030年12月31日", text(fromList, R.id.crash_detail_buy_validity));

		CashBuyDetailActivity byId = coupon("R1001", "CP101");
		assertEquals("外滩江南小馆100元现金券", text(byId, R.id.crash_detail_buy_name));
		assertEquals("节假日通用，需提前订座", text(byId, R.id.crash_detail_buy_prompt));
		// A coupon id paired with another restaurant counts as unknown, so the screen finishes and
		// shows a toast.
		CashBuyDetailActivity unknown = coupon("R1002", "CP101");
		assertTrue(unknown.isFinishing());
		assertEquals("没有找到该现金券", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyingSignedOutSignsInFirstThenOpensThePayment() throws Exception {
		CashBuyDetailActivity detail = coupon("R1001", "CP101");
		detail.findViewById(R.id.crash_detail_buy_phone).performClick();
		// null proves that no screen was started while signed out.
		assertNull(shadowOf(detail).getNextStartedActivity());
		// The login dialog is the latest dialog; its fields are filled and its button clicked,
		// after which the payment screen starts.
		View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((TextView) login.findViewById(R.id.user_login_etAccount)).setText("13800000002");
		((TextView) login.findViewById(R.id.user_login_etPassword)).setText("lihua888");
		login.findViewById(R.id.user_login_btnLogin).performClick();
		CashBuyPaymentActivity pay = next(detail, CashBuyPaymentActivity.class);
		assertEquals("外滩江南小馆100元现金券", text(pay, R.id.cash_buy_payment_couponName));
		assertEquals("13800000002", text(pay, R.id.cash_buy_payment_cellPhone));
		// The hint turns 120 points into 12.00元, ten points per yuan, the rate the amount test
		// relies on.
		assertEquals("您还有120秘币，可抵用现金12.00元。", text(pay, R.id.cash_buy_payment_mibi_hint));
	}

	@Test
	public void theAmountToPayForTwoCouponsTakesOffTheBalanceAGiftCardAndPoints() throws Exception {
		// The login screen finishes once the account is accepted.
		assertTrue(AccountTest.signIn("13800000001", "secret").isFinishing());
		CashBuyPaymentActivity pay = buyTwo().get();
		// Should pay is 2 × 88 = 176.0元; real pay takes the deductions off this amount.
		assertEquals("176.0元", text(pay, R.id.cash_buy_payment_should_pay));
		assertEquals("less the balance of 30", "146元", text(pay, R.id.cash_buy_payment_real_pay));
		((ViewGroup) pay.findViewById(R.id.cash_buy_payment_llGiftbox)).getChildAt(0).performClick();
		// The first gift card (50) brings 146 down to 96.
		LaunchApp.settle();
		assertEquals("and the gift card of 50", "96元", text(pay, R.id.cash_buy_payment_real_pay));
		// 100 points at ten per yuan make 10.0元, so 96 − 10 = 86.
		type(pay, R.id.cash_buy_payment_num_of_mibi_to_use, "100");
		assertEquals("10.0元", text(pay, R.id.cash_buy_payment_cash_of_mibi));
		assertEquals("and 100 points", "86元", text(pay, R.id.cash_buy_payment_real_pay));
		// 2000 is more than the account holds, so the field is cut to 500, and 500 points take 50元
		// off: 96 − 50 = 46.
		type(pay, R.id.cash_buy_payment_num_of_mibi_to_use, "2000");
		LaunchApp.settle();
		assertEquals("no more points than the user has", "500", text(pay, R.id.cash_buy_payment_num_of_mibi_to_use));
		assertEquals("46元", text(pay, R.id.cash_buy_payment_real_pay));
		((ViewGroup) pay.findViewById(R.id.cash_buy_payment_llGiftbox)).getChildAt(1).performClick();
		// Choosing the second card (100) clears the points: 176 − 30 − 100 = 46, the same total
		// reached another way.
		LaunchApp.settle();
		assertEquals("the card of 100 instead, points cleared", "46元", text(pay, R.id.cash_buy_payment_real_pay));

		// The checks that follow show the new user has no gift card and a zero balance, so real
		// pay equals should pay.
		newUser(true);
		CashBuyPaymentActivity without = buyTwo().get();
		assertEquals(View.GONE, without.findViewById(R.id.cash_buy_payment_llGiftCard).getVisibility());
		assertEquals("0.0", text(without, R.id.cash_buy_payment_account_balance));
		assertEquals("176元", text(without, R.id.cash_buy_payment_real_pay));

		// ApiServer keeps its running instance and JSON data in private fields; reflection reaches
		// the deals settings to change onePointPrice for one screen.
		Field running = ApiServer.class.getDeclaredField("running");
		Field data = ApiServer.class.getDeclaredField("data");
		running.setAccessible(true);
		data.setAccessible(true);
		JsonObject deals = ((JsonObject) data.get(running.get(null))).getAsJsonObject("deals");
		JsonElement onePointPrice = deals.get("onePointPrice");
		// With 0.3 per point the division 176 / 0.3 does not terminate; the screen must still show
		// 176元 and stay open.
		deals.addProperty("onePointPrice", 0.3);
		try {
			CashBuyPaymentActivity third = buyTwo().get();
			assertEquals("176 / 0.3 does not end", "176元", text(third, R.id.cash_buy_payment_real_pay));
			assertFalse(third.isFinishing());
		} finally {
			// The old element is put back in finally so later tests read the server's own price
			// even when an assertion fails.
			deals.add("onePointPrice", onePointPrice);
		}
	}

	/**
	 * UnionPay's page finishes in the screen's web view after a page of another host: the bridge
	 * took nothing from the other host, and UnionPay gets the XML that the page's script hands the
	 * bridge once the app has run it (the test plays the page's script).
	 */
	private static void unionPayGetsTheXmlOfTheShopsPage(Activity screen) {
		WebView web = screen.findViewById(R.id.webView);
		// The client and the bridge registered as "jsinterface" are taken from the web view's
		// shadow, so page events can be played by hand.
		WebViewClient client = shadowOf(web).getWebViewClient();
		JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("jsinterface");
		// While a page of another host is showing, a value handed to the bridge is not kept: get
		// returns null.
		client.onPageStarted(web, "https://bank.example/pay", null);
		bridge.set("xml", "<upomp>bank</upomp>");
		assertNull(bridge.get("xml"));
		// The shop's UnionPay page is built from the web base URL the server publishes as a system
		// property.
		String unionPay = System.getProperty(ApiServer.PROPERTY_WEB_BASE_URL) + "/pay/unionpay?orderId=CO1001";
		client.onPageStarted(web, unionPay, null);
		client.onPageFinished(web, unionPay);
		// Finishing the page only evaluates script; nothing starts until the script's callback
		// arrives.
		assertNull("not before the page's script has run", shadowOf(screen).getNextStartedActivity());
		bridge.set("xml", "<upomp>CO1001</upomp>");
		// The last evaluated script's callback is invoked by hand, and the value set on the bridge
		// just before is what the UnionPay intent carries.
		shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
		assertEquals("<upomp>CO1001</upomp>", shadowOf(screen).getNextStartedActivity().getStringExtra("xml"));
	}

	@Test
	public void thePaymentScreensTakeLinksWithoutAHostAndGiveUnionPayTheXmlOfTheShopsPageOnly() throws Exception {
		newUser(true);
		CashBuyPaymentActivity pay = buyTwo().get();
		WebView web = pay.findViewById(R.id.webView);
		// false means a tel: link, which has no host, is left to the web view rather than handled
		// by the client.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008206114"));
		unionPayGetsTheXmlOfTheShopsPage(pay);
		Intent existing = new Intent().putExtra("fromPage", 1).putExtra("keyId", "CO1001");
		// The screen for the existing order CO1001 must behave the same as the new order screen.
		unionPayGetsTheXmlOfTheShopsPage(Robolectric.buildActivity(CashBuyPaymentOfExistingOrderActivity.class, existing).setup().get());
	}

	@Test
	public void theUnpaidAnswerLeavesTheOrderUnpaidAndAPaidAnswerSetHereMarksItPaid() throws Exception {
		newUser(true);
		ActivityController<CashBuyPaymentActivity> pay = buyTwo();
		// A seven-digit number is refused with a toast before anything is sent.
		type(pay.get(), R.id.cash_buy_payment_cellPhone, "1390000");
		pay.get().findViewById(R.id.btnSubmit).performClick();
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		type(pay.get(), R.id.cash_buy_payment_cellPhone, "13900000011");
		Uri page = Uri.parse(submit(pay));
		assertEquals("/pay/unionpay", page.getPath());
		// The new user has no deductions, so the full 176 goes to UnionPay.
		assertEquals("176", page.getQueryParameter("amount"));
		String orderId = page.getQueryParameter("orderId");
		payScreenCloses(pay);
		// The default answer is unpaid, so the screen reports 支付失败 and the order stays unpaid;
		// paying it again lands on UnionPay's page once more.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("still unpaid", "/pay/unionpay", Uri.parse(payExisting(orderId)).getPath());

		// UnionpayUtils keeps its answer in a private static field; a respCode of 0000 makes the
		// next payment report success.
		Field answer = UnionpayUtils.class.getDeclaredField("answer");
		answer.setAccessible(true);
		Object unpaid = answer.get(null);
		answer.set(null, "<respCode>0000</respCode><respDesc>支付成功</respDesc>");
		try {
			payExisting(orderId);
			assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
			// UnionPay's notice to the shop, as its service sends it once the user has paid
			String web = System.getProperty(ApiServer.PROPERTY_WEB_BASE_URL);
			// Reading the whole response makes sure the server has handled the notice before the
			// stream closes.
			try (InputStream in = new URL(web + "/pay/notify?orderId=" + orderId + "&respCode=0000").openStream()) {
				in.readAllBytes();
			}
		} finally {
			// The unpaid answer is restored in finally so other tests are not affected.
			answer.set(null, unpaid);
		}
		// With the notice received the order counts as paid, and paying it again goes to the buy
		// success page.
		assertEquals("/coupon/buysuccess", Uri.parse(payExisting(orderId)).getPath());
	}
}
