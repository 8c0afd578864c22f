/*
 * Exercises the takeaway list, map and menu screens with a device position set through
 * LaunchApp.locate, reading shop names from the TakeAwayRestaurantListAdapter behind each list.
 * takeaway builds the main page, places the device and finds the takeaway entry by its background
 * drawable through pictured, so no view id is needed for it. Paging is tested by dragging the
 * list, and reloading by dragging the map. Phone calls are checked twice: by the dial intent the
 * screen starts and by the report that reaches ApiServer, which lastReport polls for. One test
 * changes the default Locale and restores it in finally.
 */
package com.fg114.main.app.activity.takeaway;

import static com.fg114.main.app.activity.search.SearchTest.clickRow;
import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.IndexActivity;
import com.fg114.main.app.activity.resandfood.AddOrUpdateResActivity;
import com.fg114.main.app.adapter.TakeAwayRestaurantListAdapter;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.view.MyLocationInfoView;
import com.fg114.main.app.view.PointOverlay;
import com.fg114.main.service.dto.TakeoutRestListData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.server.ApiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Takeaway: the shops that deliver to the device's position, the map around a point and a shop's
 * menu, used as a user does against the started server replacement (Shanghai, the default city).
 */
@RunWith(RobolectricTestRunner.class)
public class TakeawayTest {

	@Before
	public void setUp() throws Exception {
		// Each test needs its server address in the singleton before any screen is built.
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
	}

	/** The app keeps its last fix in statics: the next test's device starts without one. */
	@After
	public void tearDown() {
		Loc.tmpGpsLocByListener = null;
		Loc.setTmpGpsLoc(null);
		Loc.isGpsOkTag = false;
	}

	/** The takeaway function of the main page (the button with its picture), with the device at a position. */
	private static TakeAwayRestaurantListActivity takeaway(double latitude, double longitude) throws Exception {
		// The device is placed after the main page is up and settled, before the takeaway entry is
		// clicked, so the list screen starts with a position.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LaunchApp.settle();
		LaunchApp.locate(latitude, longitude);
		pictured(index.findViewById(R.id.index_function_list), R.drawable.index2_bottom_faction_takeway).performClick();
		return next(index, TakeAwayRestaurantListActivity.class);
	}

	/**
	 * Depth-first search for the first view, v itself before its children in order, whose
	 * background was inflated from the given drawable. Returns null when none matches, so a
	 * caller's performClick would then throw a NullPointerException.
	 */
	public static View pictured(View v, int drawable) {
		if (v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == drawable) {
			return v;
		}
		// The loop condition checks instanceof on each pass, so a plain View ends the search at
		// once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = pictured(((ViewGroup) v).getChildAt(i), drawable);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The list's data as names; the loading row and the empty-state row appear here with their
	 * text as the name.
	 */
	private static List<String> rows(Activity screen, int listId) {
		ListView list = screen.findViewById(listId);
		List<String> names = new ArrayList<String>();
		for (TakeoutRestListData data : ((TakeAwayRestaurantListAdapter) list.getAdapter()).getList()) {
			names.add(data.getName());
		}
		return names;
	}

	@Test
	public void theListHasTheShopsThatDeliverToThePositionNearestFirstInPages() throws Exception {
		// Shops that deliver to this point come nearest first. A page holds 30 shops plus a
		// loading row, so there are 31 entries and index 30 is the loading text.
		TakeAwayRestaurantListActivity list = takeaway(31.2330, 121.4740);
		List<String> names = rows(list, R.id.take_away_menu_listview);
		assertEquals(List.of("浙江路小炒", "牛庄路奶茶", "广东路肠粉"), names.subList(0, 3));
		assertEquals("a page of 30 and the row that loads the next", 31, names.size());
		assertEquals("正在加载...", names.get(30));
		assertTrue("875 m away, delivers within 800 m", !names.contains("山东路卤味"));

		// Dragging up by 5000 px reaches the end of the list, which asks for the next page. Its
		// two shops take index 30 and 31 in place of the loading row, so the size becomes 32.
		LaunchApp.drag(list.findViewById(R.id.take_away_menu_listview), 0, -5000);
		LaunchApp.settle();
		names = rows(list, R.id.take_away_menu_listview);
		assertEquals(32, names.size());
		assertEquals(List.of("金陵路排骨年糕", "汉口路面馆"), names.subList(30, 32));

		// The add-restaurant footer starts the add screen; only the started class is checked, and
		// the screen is not built.
		list.findViewById(R.id.take_away_add_rest_layout).performClick();
		assertEquals(AddOrUpdateResActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anotherPositionHasOtherShopsAndACallToOneIsReported() throws Exception {
		TakeAwayRestaurantListActivity list = takeaway(31.1950, 121.4370);
		// 漕溪北路甜品站 is 1.5 km away and delivers within 1 km; the shops near People's Square are 5 km away
		assertEquals(List.of("徐家汇粥面馆", "天钥桥路盖饭", "衡山路西式简餐"), rows(list, R.id.take_away_menu_listview));

		ListView listview = list.findViewById(R.id.take_away_menu_listview);
		// The call button of the second drawn row dials that shop, and the report sent for the
		// call is then matched by the dialled number.
		listview.getChildAt(1).findViewById(R.id.list_item_take_away_btnCall).performClick();
		assertEquals("tel:021-64381212", shadowOf(list).getNextStartedActivity().getDataString());
		Map<String, String> report = lastReport("021-64381212");
		assertEquals("TK202", report.get("restId"));
		assertEquals("takeout", report.get("typeTag"));

		// the same list again comes from the device's cache
		Intent again = new Intent(list, TakeAwayRestaurantListActivity.class).putExtra("fromPage", 1);
		TakeAwayRestaurantListActivity cached = Robolectric.buildActivity(TakeAwayRestaurantListActivity.class, again)
				.setup().get();
		LaunchApp.settle();
		assertEquals(rows(list, R.id.take_away_menu_listview), rows(cached, R.id.take_away_menu_listview));
	}

	/**
	 * Polls ApiServer.reports up to 50 times with 100 ms between, about 5 s in all, because the
	 * report is not there as soon as the click returns. Only the newest report is checked, and it
	 * must carry the dialled number, else an AssertionError names the number.
	 */
	private static Map<String, String> lastReport(String dialPhone) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			List<Map<String, String>> reports = ApiServer.reports();
			if (!reports.isEmpty() && dialPhone.equals(reports.get(reports.size() - 1).get("dialPhone"))) {
				return reports.get(reports.size() - 1);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no call to " + dialPhone + " reported");
	}

	@Test
	public void withoutAPositionTheListSaysSo() throws Exception {
		// No locate call here, so the device has no position: a toast says so and the list holds
		// only the empty-state row.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LaunchApp.settle();
		pictured(index.findViewById(R.id.index_function_list), R.drawable.index2_bottom_faction_takeway).performClick();
		TakeAwayRestaurantListActivity list = next(index, TakeAwayRestaurantListActivity.class);
		assertEquals("暂时无法取得您的位置", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("没有找到送外卖的餐厅"), rows(list, R.id.take_away_menu_listview));

		// the device's GPS is on but has no fix yet: no position either
		shadowOf((LocationManager) index.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The toast record is cleared so that the assertion below can pass only on a toast shown
		// by this second opening.
		ShadowToast.reset();
		pictured(index.findViewById(R.id.index_function_list), R.drawable.index2_bottom_faction_takeway).performClick();
		next(index, TakeAwayRestaurantListActivity.class);
		assertEquals("暂时无法取得您的位置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMapListsTheShopsAroundItsCentreAndReloadsWhenMoved() throws Exception {
		TakeAwayRestaurantListActivity list = takeaway(31.2330, 121.4740);
		list.findViewById(R.id.top_bar_right_button).performClick();
		TakeAwayRestaurantMapActivity map = next(list, TakeAwayRestaurantMapActivity.class);
		MapView mapView = map.findViewById(R.id.take_away_map_mapview);
		// The map centres on the device in microdegrees: 31.2330 becomes 31233000 and 121.4740
		// becomes 121474000.
		assertEquals(31233000, mapView.getMapCenter().getLatitudeE6());
		assertEquals(121474000, mapView.getMapCenter().getLongitudeE6());
		List<String> around = rows(map, R.id.take_away_map_listview);
		assertEquals(7, around.size());
		assertEquals(List.of("浙江路小炒", "牛庄路奶茶"), around.subList(0, 2));
		// The first overlay's item 1 has the same title as row 1 of the list.
		assertEquals("the points carry the shops' names", "牛庄路奶茶",
				((PointOverlay) mapView.getOverlays().get(0)).getItem(1).getTitle());

		// Dragging left by half the map's width moves the centre east by half the span: 121474000
		// becomes 121480000, a half span of 6000 microdegrees. The list then reloads with the
		// shops around the new centre.
		LaunchApp.drag(mapView, -mapView.getWidth() / 2f, 0);
		LaunchApp.settle();
		assertEquals("half a span east", 121480000, mapView.getMapCenter().getLongitudeE6());
		assertEquals(List.of("宁波路牛肉面", "天津路砂锅"), rows(map, R.id.take_away_map_listview));

		// Row 1 of the reloaded list opens that shop's menu, titled with its name.
		clickRow(map, R.id.take_away_map_listview, 1);
		TakeAwayRestaurantMenuActivity menu = next(map, TakeAwayRestaurantMenuActivity.class);
		assertEquals("天津路砂锅", menu.getTvTitle().getText().toString());
	}

	@Test
	public void theMapsPositionShowsInAnyLocaleAndALocationViewShownLaterLocatesOnATap() throws Exception {
		Locale locale = Locale.getDefault();
		// German formats write decimals with a comma; the position text must still read with dots,
		// so a locale-dependent format fails here. The old default comes back in finally for the
		// following tests.
		Locale.setDefault(Locale.GERMANY);
		TakeAwayRestaurantMapActivity map;
		try {
			TakeAwayRestaurantListActivity list = takeaway(31.2330, 121.4740);
			list.findViewById(R.id.top_bar_right_button).performClick();
			map = next(list, TakeAwayRestaurantMapActivity.class);
			// no address comes for the position, so it shows as numbers
			assertEquals("121.474,31.233", ((TextView) map.findViewById(R.id.my_loc_tv)).getText().toString());
		} finally {
			Locale.setDefault(locale);
		}
		// A location view added while hidden and only then made visible: a tap on its button must
		// fill its own text with the same position.
		MyLocationInfoView later = new MyLocationInfoView(map);
		later.setVisibility(View.GONE);
		map.getMainLayout().addView(later);
		later.setVisibility(View.VISIBLE);
		later.findViewById(R.id.my_loc_imageBtn).performClick();
		LaunchApp.settle();
		assertEquals("121.474,31.233", ((TextView) later.findViewById(R.id.my_loc_tv)).getText().toString());
	}

	@Test
	public void aMenuShowsTheDishesOfEachTypeAndOneOfItsPhonesIsCalled() throws Exception {
		// The menu screen is opened directly with a shop id; no test checks the fromPage value.
		Intent intent = new Intent().putExtra("restId", "TK101").putExtra("fromPage", 900);
		TakeAwayRestaurantMenuActivity menu = Robolectric.buildActivity(TakeAwayRestaurantMenuActivity.class, intent)
				.setup().get();
		LaunchApp.settle();
		assertEquals("华记桂林米粉", menu.getTvTitle().getText().toString());
		assertEquals("10:00-22:00", ((TextView) menu.findViewById(R.id.take_away_menu_service_time)).getText().toString());
		assertEquals(List.of("招牌桂林米粉 18元", "牛腩粉 22元"), dishes(menu));
		ViewGroup types = menu.findViewById(R.id.radio_group);
		// There are three type buttons, and clicking the third lists only that type's dishes.
		assertEquals(3, types.getChildCount());
		types.getChildAt(2).performClick();
		assertEquals(List.of("皮蛋瘦肉粥 12元"), dishes(menu));

		menu.findViewById(R.id.take_away_restaurant_menu_call_take_away_button).performClick();
		// The call button offers the shop's phones in a dialog; item 1 is dialled, and its report
		// must name the shop.
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(choice).clickOnItem(1);
		assertEquals("tel:02163350188", shadowOf(menu).getNextStartedActivity().getDataString());
		assertEquals("TK101", lastReport("02163350188").get("restId"));
	}

	/**
	 * Reads the adapter's items as maps and joins name and memo with a space, such as a dish
	 * followed by its price.
	 */
	private static List<String> dishes(TakeAwayRestaurantMenuActivity menu) {
		ListView list = menu.findViewById(R.id.take_away_menu_listview);
		List<String> dishes = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			Map<String, String> dish = (Map<String, String>) list.getAdapter().getItem(i);
			dishes.add(dish.get("name") + " " + dish.get("memo"));
		}
		return dishes;
	}
}
