/*
 * Covers meal combos against the server replacement. It checks the list opened from the deals
 * screen and its filter by restaurant. It checks a combo's native detail with its sold-out and
 * expired states and its notes loaded on pull. It also checks a combo shown as a web page whose
 * in-app links and buy button open app screens. The helpers reach the list as the first child of
 * the screen's main layout and read names from its adapter's data list.
 */
package com.fg114.main.app.activity.mealcombo;

import static com.fg114.main.app.activity.order.BookingTest.text;
import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.resandfood.CashBuyPaymentActivity;
import com.fg114.main.app.activity.resandfood.FavourableActivity;
import com.fg114.main.app.activity.resandfood.RestaurantDetailActivity;
import com.fg114.main.app.activity.usercenter.AccountTest;
import com.fg114.main.app.adapter.BaseListAdapter;
import com.fg114.main.service.dto.MealComboData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.server.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Meal combos: the list from the deals screen, a combo's detail and its web page, against the
 * started server replacement (Shanghai).
 */
@RunWith(RobolectricTestRunner.class)
public class MealComboTest {

	@Before
	public void setUp() throws Exception {
		// Points the API singleton at the freshly started server replacement.
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
	}

	private static List<String> names(MealComboListActivity combos) {
		List<String> names = new ArrayList<String>();
		// Reads the adapter's data list directly, so names come out in data order whether or not
		// rows are drawn.
		for (Object combo : ((BaseListAdapter<?>) ((ListView) combos.getMainLayout().getChildAt(0)).getAdapter()).getList()) {
			names.add(((MealComboData) combo).getName());
		}
		return names;
	}

	private static MealComboListActivity combos(Intent intent) throws Exception {
		MealComboListActivity combos = Robolectric.buildActivity(MealComboListActivity.class, intent).setup().get();
		LaunchApp.settle();
		return combos;
	}

	/**
	 * Clicks a row, passing the position also as its id.
	 */
	private static void clickRow(MealComboListActivity combos, int position) {
		((ListView) combos.getMainLayout().getChildAt(0)).performItemClick(null, position, position);
	}

	@Test
	public void aPagedListWithItsOwnPendingRowShowsIt() {
		Context app = RuntimeEnvironment.getApplication();
		// Every hook of this adapter returns null, so the view for position 0 must come from the
		// adapter itself, inflated from list_item_common.
		BaseListAdapter<String> adapter = new BaseListAdapter<String>(app, R.layout.list_item_common, true) {
			protected View getEmptyView(int position, View convertView, ViewGroup parent) { return null; }
			protected View getItemView(int position, View convertView, ViewGroup parent) { return null; }
			protected View getFailView(int position, View convertView, ViewGroup parent) { return null; }
			protected List<String> cacheData() { return null; }
			protected boolean hasMoreData() { return false; }
		};
		View pending = adapter.getView(0, null, new ListView(app));
		assertNotNull(pending.findViewById(R.id.list_item_common_tvName));
	}

	@Test
	public void theDealsScreenOpensTheCitysCombosAndARestaurantsCombosAreItsOwn() throws Exception {
		FavourableActivity favourable = Robolectric.buildActivity(FavourableActivity.class).setup().get();
		LaunchApp.settle();
		// The deals screen's option button opens the combo list for the current city.
		favourable.getBtnOption().performClick();
		MealComboListActivity combos = next(favourable, MealComboListActivity.class);
		assertEquals(List.of("江南双人套餐", "川味四人餐", "面馆单人餐", "素斋午市套餐"), names(combos));
		// With restId R1002, the list holds only that restaurant's combo.
		assertEquals(List.of("川味四人餐"), names(combos(new Intent().putExtra("restId", "R1002"))));
	}

	@Test
	public void aCombosDetailShowsItsStateAndLoadsTheBuyingNotesWhenPulled() throws Exception {
		MealComboListActivity combos = combos(new Intent());
		// Row 1 is the second combo, 川味四人餐.
		clickRow(combos, 1);
		MealComboDetailActivity detail = next(combos, MealComboDetailActivity.class);
		assertEquals("川味四人餐", detail.getTvTitle().getText().toString());
		// Joins the discount price, original price and remaining count with spaces.
		assertEquals("￥298 ￥420 剩余12张", text(detail, R.id.discount_price) + " " + text(detail, R.id.original_price) + " "
				+ text(detail, R.id.remain_num));
		assertEquals("适用餐厅：静安川味坊（南京西路1266号）", text(detail, R.id.for_rests));
		assertEquals("购买", text(detail, R.id.buy));
		// Dragging the scroll layout by -400 pulls it, and the buying notes are read after the
		// load settles.
		LaunchApp.drag(detail.findViewById(R.id.scroll_layout), 0, -400);
		LaunchApp.settle();
		assertEquals("每日午市和晚市可用；4人用餐，加人另计", text(detail, R.id.buy_info));

		// Rows 2 and 3 are combos whose buy button reads sold out and expired.
		clickRow(combos, 2);
		assertEquals("已卖完", text(next(combos, MealComboDetailActivity.class), R.id.buy));
		clickRow(combos, 3);
		assertEquals("已到期", text(next(combos, MealComboDetailActivity.class), R.id.buy));
	}

	@Test
	public void aCombosWebPageLoadsItsLinksOpenInTheAppAndItCanBeBought() throws Exception {
		MealComboListActivity combos = combos(new Intent());
		clickRow(combos, 0);
		MealComboDetailOfWebViewActivity page = next(combos, MealComboDetailOfWebViewActivity.class);
		WebView web = page.findViewById(R.id.simple_webview);
		// The page URL is the web base URL held in the ApiServer.PROPERTY_WEB_BASE_URL system
		// property, plus /meal/M3001.
		assertEquals(System.getProperty(ApiServer.PROPERTY_WEB_BASE_URL) + "/meal/M3001", LaunchApp.pageShown(web));
		assertEquals("江南双人套餐", page.getTvTitle().getText().toString());
		String link = "xms://custom/com.fg114.main.app.activity.resandfood.RestaurantDetailActivity?s_keyId=R1001";
		// true means the web view client handled the link itself by starting the restaurant
		// detail.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals("R1001", next(page, RestaurantDetailActivity.class).getIntent().getStringExtra("keyId"));

		// Signs in the fixed account before buy is pressed.
		assertTrue(AccountTest.signIn("13800000001", "secret").isFinishing());
		page.findViewById(R.id.buy).performClick();
		CashBuyPaymentActivity pay = next(page, CashBuyPaymentActivity.class);
		assertEquals("江南双人套餐", text(pay, R.id.cash_buy_payment_couponName));
		// The payment screen shows an original price of 238 and a current price of 168 yuan for
		// this combo.
		assertEquals("原价238元，现价168元", text(pay, R.id.cash_buy_payment_couponValue));
	}
}
