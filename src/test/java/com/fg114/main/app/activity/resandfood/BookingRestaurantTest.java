/*
 * Tests the restaurant-finding screens reached from the main page's function list: the booking
 * hub, nearby restaurants and dishes, top lists and the daily discounts. They run under
 * Robolectric against the local ApiServer. function() opens the main page, clicks the function
 * entry found by its picture, and returns the screen that click starts; nearby() first sets a
 * device position with LaunchApp.locate. Row helpers read names from the list adapters rather than
 * the views. Because Loc keeps the last position in static fields, tearDown clears them, so a test
 * that does not call locate starts with no position; the hub test depends on this.
 */
package com.fg114.main.app.activity.resandfood;

import static com.fg114.main.app.activity.search.SearchTest.clickRow;
import static com.fg114.main.app.activity.search.SearchTest.next;
import static com.fg114.main.app.activity.takeaway.TakeawayTest.pictured;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.DiscountListActivity;
import com.fg114.main.app.activity.IndexActivity;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.mealcombo.MealComboListActivity;
import com.fg114.main.app.activity.top.TopListActivity;
import com.fg114.main.app.activity.top.TopRestaurantListActivity;
import com.fg114.main.app.adapter.CommonListAdapter;
import com.fg114.main.app.adapter.DayDayDiscountListAdapter;
import com.fg114.main.app.adapter.RestaurantAndFoodAdapter;
import com.fg114.main.app.data.BaseData;
import com.fg114.main.app.data.MainMenuListInfo;
import com.fg114.main.app.location.Loc;
import com.fg114.main.service.dto.MainMenuData;
import com.fg114.main.service.dto.ResAndFoodData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.SessionManager;
import com.fg114.server.ApiServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking a restaurant (main page tag 0), nearby (tag 4), top lists (tag 5) and the daily
 * discounts, used as a user does against the started server replacement (Shanghai).
 */
@RunWith(RobolectricTestRunner.class)
public class BookingRestaurantTest {

	@Before
	public void setUp() throws Exception {
		// Each test points the client at a freshly started server.
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
	}

	/** The app keeps its last fix in statics: the next test's device starts without one. */
	@After
	public void tearDown() {
		// All three static position fields are reset so that no fix carries over.
		Loc.tmpGpsLocByListener = null;
		Loc.setTmpGpsLoc(null);
		Loc.isGpsOkTag = false;
	}

	/** The main page's function with this picture, and the screen it opens. */
	private static <T extends MainFrameActivity> T function(int picture, Class<T> cls) throws Exception {
		// A new main page is built on each call, so no earlier screen's state leaks in.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LaunchApp.settle();
		// pictured, from TakeawayTest, finds the function entry whose image is this drawable.
		pictured(index.findViewById(R.id.index_function_list), picture).performClick();
		return next(index, cls);
	}

	private static NearbyResAndFoodListActivity nearby(double latitude, double longitude) throws Exception {
		// The position must be set before the screen opens, because the list is loaded for it on
		// start.
		LaunchApp.locate(latitude, longitude);
		return function(R.drawable.index2_bottom_function_near_by, NearbyResAndFoodListActivity.class);
	}

	/** The rows of a list of restaurants and dishes: the restaurant's (or the dish's) name. */
	private static List<String> names(MainFrameActivity screen) {
		ListView list = screen.findViewById(R.id.restrauant_and_food_listview);
		List<String> names = new ArrayList<String>();
		for (ResAndFoodData data : ((RestaurantAndFoodAdapter) list.getAdapter()).getList()) {
			// Rows with tag 2 are dishes and are named by their food name; any other tag uses the
			// restaurant name.
			names.add(data.getTag() == 2 ? data.getFoodName() : data.getResName());
		}
		return names;
	}

	private static List<String> discounts(DiscountListActivity screen) {
		ListView list = screen.findViewById(R.id.discount_listview);
		List<String> rows = new ArrayList<String>();
		for (ResAndFoodData data : ((DayDayDiscountListAdapter) list.getAdapter()).getList()) {
			// Each row is the restaurant name and its offer text joined by a space, for example
			// "外滩江南小馆 晚市9折".
			rows.add(data.getResName() + " " + data.getDescription());
		}
		return rows;
	}

	private static void pickDate(DiscountListActivity screen, int year, int month, int day) throws Exception {
		// Clicking the day button opens a DatePickerDialog. The month argument follows Calendar
		// numbering, so it starts at 0.
		screen.findViewById(R.id.discount_list_btnDay).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		// Confirming the dialog reloads the list for the picked day, and settle waits for that
		// load.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LaunchApp.settle();
	}

	@Test
	public void theHubOffersTopListsAndCombosOnlyWhenTheCitysMenuHasThem() throws Exception {
		// With the default city menu, the hub's entries open the top lists and the meal combos.
		BookingRestaurantActivity hub = function(R.drawable.index2_bottom_faction_find_rest, BookingRestaurantActivity.class);
		hub.findViewById(R.id.booking_res_SearchRes).performClick();
		next(hub, TopListActivity.class);
		hub.findViewById(R.id.booking_res_discount).performClick();
		next(hub, MealComboListActivity.class);
		// No position has been set in this test, so the booking entry shows a toast and starts no
		// screen.
		hub.findViewById(R.id.booking_res_bookingRes).performClick();
		assertEquals("no position yet", "暂时无法取得您的位置", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(hub).getNextStartedActivityForResult());

		// Tags 5 and 6 are removed from the stored main menu and the menu is saved again, so a
		// newly built hub sees a city without them.
		MainMenuListInfo menu = SessionManager.getInstance().getMainMenuListInfo(RuntimeEnvironment.getApplication());
		List<MainMenuData> withoutTopAndDeals = new ArrayList<MainMenuData>();
		for (MainMenuData data : menu.getMainMenuList()) {
			if (data.getTag() != 5 && data.getTag() != 6) {
				withoutTopAndDeals.add(data);
			}
		}
		menu.setMainMenuList(withoutTopAndDeals);
		SessionManager.getInstance().setMainMenuListInfo(RuntimeEnvironment.getApplication(), menu);
		BookingRestaurantActivity other = Robolectric.buildActivity(BookingRestaurantActivity.class,
				new Intent().putExtra("fromPage", 1)).setup().get();
		// The hub hides the two entries whose menu tags are missing, and keeps the booking entry.
		assertEquals(View.GONE, other.findViewById(R.id.booking_res_SearchRes).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.booking_res_discount).getVisibility());
		assertEquals(View.VISIBLE, other.findViewById(R.id.booking_res_bookingRes).getVisibility());
	}

	@Test
	public void nearbyListsTheRestaurantsNearestFirstWithinTheChosenDistance() throws Exception {
		// The device position is set before opening the nearby list.
		NearbyResAndFoodListActivity nearby = nearby(31.2330, 121.4740);
		assertEquals("附近餐厅", nearby.getTvTitle().getText().toString());
		// Only the first six rows are compared, since the restaurants without a position follow
		// them.
		assertEquals("restaurants added by users have no position yet and come last",
				List.of("人民广场西餐厅", "新天地粤港茶餐厅", "外滩江南小馆", "静安川味坊", "静安寺素斋", "徐家汇江南面馆"),
				names(nearby).subList(0, 6));
		((Spinner) nearby.findViewById(R.id.restrauant_and_food_areaSpinner)).setSelection(0);
		// Choosing area position 0 limits the list to the first distance range.
		LaunchApp.settle();
		assertEquals("within 1 km", List.of("人民广场西餐厅"), names(nearby));
		clickRow(nearby, R.id.restrauant_and_food_listview, 0);
		// The row opens the restaurant page with its id as keyId.
		assertEquals("R1006", next(nearby, RestaurantDetailActivity.class).getIntent().getStringExtra("keyId"));
	}

	/** The device's GPS reports a new position once a minute: another position is another start. */
	@Test
	public void elsewhereTheOrderFollowsThePositionAndTheNearbyDishesOpenTheirMenu() throws Exception {
		// A different position reorders the same six restaurants, nearest first.
		NearbyResAndFoodListActivity nearby = nearby(31.1950, 121.4370);
		assertEquals(List.of("徐家汇江南面馆", "静安寺素斋", "静安川味坊", "新天地粤港茶餐厅", "人民广场西餐厅", "外滩江南小馆"),
				names(nearby).subList(0, 6));
		((Spinner) nearby.findViewById(R.id.restrauant_and_food_channelSpinner)).setSelection(0);
		// Switching the channel to position 0 closes this screen and opens a new nearby screen
		// listing dishes.
		LaunchApp.settle();
		assertTrue(nearby.isFinishing());
		NearbyResAndFoodListActivity dishes = next(nearby, NearbyResAndFoodListActivity.class);
		assertEquals("附近美食", dishes.getTvTitle().getText().toString());
		assertEquals(List.of("虾仁面", "罗汉斋"), names(dishes).subList(0, 2));
		clickRow(dishes, R.id.restrauant_and_food_listview, 0);
		// A dish row passes a string array as keyId, whose first element is the restaurant's id.
		String[] dish = next(dishes, RestaurantFoodActivity.class).getIntent().getStringArrayExtra("keyId");
		assertEquals("R1004", dish[0]);
	}

	@Test
	public void aTopListRanksTheCitysRestaurantsByItsRule() throws Exception {
		// The top-lists entry opens the list of rankings held in a CommonListAdapter.
		TopListActivity lists = function(R.drawable.index2_bottom_faction_on_top, TopListActivity.class);
		ListView rows = lists.findViewById(R.id.common_listview);
		List<String> names = new ArrayList<String>();
		for (BaseData data : ((CommonListAdapter) rows.getAdapter()).getList()) {
			names.add(data.getName());
		}
		assertEquals(List.of("人气榜", "口碑榜", "百元实惠榜"), names);
		// Row 2 is the third ranking.
		clickRow(lists, R.id.common_listview, 2);
		TopRestaurantListActivity top = next(lists, TopRestaurantListActivity.class);
		assertEquals("百元实惠榜", top.getTvTitle().getText().toString());
		assertEquals("best scored first, 100 yuan a head at most",
				List.of("静安寺素斋", "静安川味坊", "新天地粤港茶餐厅", "徐家汇江南面馆"), names(top).subList(0, 4));
		ListView list = top.findViewById(R.id.restrauant_and_food_listview);
		// Passing a null convertView builds a fresh row, so the rank prefix written by getView can
		// be checked.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1. 静安寺素斋", ((TextView) first.findViewById(R.id.list_item_res_and_food_tvName)).getText().toString());

		((CommonListAdapter) rows.getAdapter()).setList(new ArrayList<BaseData>());
		// Setting an empty list leaves the adapter with a count of 0.
		assertEquals("an empty list clears the lists", 0, rows.getAdapter().getCount());
	}

	@Test
	public void theDiscountsOfTheChosenDayNearestFirstAndARowBooksOrOpensTheRestaurant() throws Exception {
		// The position is set before the discount screen builds its nearest-first list.
		LaunchApp.locate(31.2330, 121.4740);
		DiscountListActivity screen = Robolectric.buildActivity(DiscountListActivity.class).setup().get();
		LaunchApp.settle();
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH starts at 0, so 1 is added; for example, month 0 shows as "1月".
		assertEquals((today.get(Calendar.MONTH) + 1) + "月",
				((TextView) screen.findViewById(R.id.discount_list_btnMonth)).getText().toString());
		assertEquals(today.get(Calendar.DAY_OF_MONTH) + "日",
				((TextView) screen.findViewById(R.id.discount_list_btnDay)).getText().toString());
		assertTrue("its dinner discount is every day", discounts(screen).contains("外滩江南小馆 晚市9折"));

		// This day is a Monday, which the assertion below lists.
		pickDate(screen, 2026, Calendar.DECEMBER, 14);
		assertEquals("a Monday", List.of("外滩江南小馆 晚市9折", "静安川味坊 午市川菜8折 晚市川菜8折", "徐家汇江南面馆 工作日面点7折"),
				discounts(screen));
		// This day is a Saturday, which has a different set of offers.
		pickDate(screen, 2026, Calendar.DECEMBER, 19);
		assertEquals("a Saturday", List.of("人民广场西餐厅 周末牛排买一送一", "外滩江南小馆 周末午市8.5折 晚市9折",
				"静安寺素斋 周末素斋套餐8折 周末晚市8折"), discounts(screen));

		ListView list = screen.findViewById(R.id.discount_listview);
		// The first row's book button is disabled.
		assertFalse("no seats to book", list.getAdapter().getView(0, null, list)
				.findViewById(R.id.discount_list_item_btnBook).isEnabled());
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 shows its offer time label in the item_1_6 slot, and the item_1_5 slot is hidden.
		assertEquals("周六午", ((TextView) row.findViewById(R.id.discount_list_item_1_6)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.discount_list_item_1_6).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.discount_list_item_1_5).getVisibility());
		// The book button opens the booking screen for the row's restaurant rather than the
		// restaurant page.
		row.findViewById(R.id.discount_list_item_btnBook).performClick();
		assertEquals("R1001", next(screen, BookingFromNetActivity.class).getIntent().getStringExtra("keyId"));
		// Clicking elsewhere on a row opens the restaurant page instead.
		clickRow(screen, R.id.discount_listview, 2);
		assertEquals("R1005", next(screen, RestaurantDetailActivity.class).getIntent().getStringExtra("keyId"));
	}
}
