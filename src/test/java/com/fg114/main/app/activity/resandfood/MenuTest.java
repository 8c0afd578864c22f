/*
 * Tests a restaurant's menu screens through Robolectric against the local ApiServer: opening the
 * menu from the restaurant page and switching dish types, searching dishes by name, and the
 * similar dishes screen, whose result is fed back to the menu to reopen it at the chosen dish. The
 * dishes helper reads names from whichever adapter a list holds, and menu builds a menu screen of
 * a given class from a keyId array.
 */
package com.fg114.main.app.activity.resandfood;

import static com.fg114.main.app.activity.resandfood.CommentTest.click;
import static com.fg114.main.app.activity.resandfood.CommentTest.page;
import static com.fg114.main.app.activity.resandfood.CommentTest.type;
import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.adapter.FoodListAdapter;
import com.fg114.main.app.adapter.RestaurantAndFoodAdapter;
import com.fg114.main.app.adapter.SearchFoodListAdapter;
import com.fg114.main.service.dto.ResAndFoodData;
import com.fg114.main.service.dto.ResFoodData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.server.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * A restaurant's menu by type, searching it, and similar dishes, used as a user does against the
 * started server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void setUp() throws Exception {
		// The base URL is set before any screen is built so every request reaches the started
		// server.
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
	}

	/** The dish names of a menu list, or its message. */
	private static List<String> dishes(Activity screen, int listId) {
		List<String> names = new ArrayList<String>();
		Object adapter = ((ListView) screen.findViewById(listId)).getAdapter();
		// A menu list holds a FoodListAdapter and a search list a SearchFoodListAdapter; any other
		// adapter fails the cast, and a message row comes out as a name.
		List<ResFoodData> list = adapter instanceof FoodListAdapter ? ((FoodListAdapter) adapter).getList()
				: ((SearchFoodListAdapter) adapter).getList();
		for (ResFoodData food : list) {
			names.add(food.getName());
		}
		return names;
	}

	private static RestaurantFoodActivity menu(Class<? extends RestaurantFoodActivity> cls, String... keyId)
			throws Exception {
		// keyId goes as a String array, here restaurant id, dish id and restaurant name.
		Intent intent = new Intent().putExtra("keyId", keyId).putExtra("fromPage", 91);
		RestaurantFoodActivity menu = Robolectric.buildActivity(cls, intent).setup().get();
		LaunchApp.settle();
		return menu;
	}

	@Test
	public void theRestaurantPagesMenuListsDishesByTypeAndItsSearchFindsThemByName() throws Exception {
		RestaurantDetailActivity page = page("R1001").get();
		page.findViewById(R.id.restaurant_detail_btnMenu).performClick();
		RestaurantFoodActivity menu = next(page, RestaurantFoodActivity.class);
		assertEquals(List.of("红烧肉", "油爆虾", "清蒸鲈鱼"), dishes(menu, R.id.restaurant_menu_lvFoodList));
		((ViewGroup) menu.findViewById(R.id.top_list_rgType_foodtype)).getChildAt(1).performClick();
		// The second type tab replaces the list with that type's dishes.
		LaunchApp.settle();
		assertEquals(List.of("糟毛豆", "拍黄瓜"), dishes(menu, R.id.restaurant_menu_lvFoodList));

		Intent intent = new Intent().putExtra("keyId", new String[] { "R1001", "外滩江南小馆" });
		RestaurantSearchFoodActivity search = Robolectric.buildActivity(RestaurantSearchFoodActivity.class, intent)
				.setup().get();
		type(search, R.id.restaurant_search_food_etKey, "虾");
		click(search, R.id.restaurant_search_food_btnSearch);
		assertEquals(List.of("油爆虾"), dishes(search, R.id.restaurant_search_food_lvFood));
		type(search, R.id.restaurant_search_food_etKey, "火锅");
		click(search, R.id.restaurant_search_food_btnSearch);
		// A search without a match shows a single message row, read as if it were a dish name.
		assertEquals(List.of("菜单中没有找到这个菜"), dishes(search, R.id.restaurant_search_food_lvFood));
	}

	@Test
	public void aDishsSimilarDishesAreTheCitysOfItsStyleAndOneOpensItsMenuAtThatDish() throws Exception {
		RestaurantFoodActivity menu = menu(RestaurantFoodActivity.class, "R1001", "D1001", "外滩江南小馆");
		ListView list = menu.findViewById(R.id.restaurant_menu_lvFoodList);
		list.getAdapter().getView(0, null, list).findViewById(R.id.food_list_item_btnSamefoodRecommend).performClick();
		// The similar screen was started for a result, so its intent is taken from the for-result
		// record and replayed into a fresh SimilarFoodListActivity.
		IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
		SimilarFoodListActivity similar = Robolectric.buildActivity(SimilarFoodListActivity.class, started.intent)
				.setup().get();
		LaunchApp.settle();
		// The title shows the dish's style, 红烧.
		assertEquals("红烧", similar.getTvTitle().getText().toString());
		AdapterView<?> rows = similar.findViewById(R.id.restrauant_and_food_listview);
		List<String> found = new ArrayList<String>();
		for (ResAndFoodData data : ((RestaurantAndFoodAdapter) rows.getAdapter()).getList()) {
			found.add(data.getFoodName() + " " + data.getResName());
		}
		assertEquals("the other city's dish of the style is not listed", List.of("红烧肉 外滩江南小馆", "红烧牛肉 静安川味坊"), found);

		// Clicking the second row, 红烧牛肉 of 静安川味坊, sets the similar screen's result.
		rows.performItemClick(null, 1, 1);
		// Robolectric does not deliver results by itself, so the similar screen's result code and
		// intent are handed to the menu with receiveResult.
		shadowOf(menu).receiveResult(started.intent, shadowOf(similar).getResultCode(), shadowOf(similar).getResultIntent());
		LaunchApp.settle();
		// The menu now shows the chosen dish's restaurant, starting at 红烧牛肉.
		assertEquals(List.of("红烧牛肉", "水煮鱼"), dishes(menu, R.id.restaurant_menu_lvFoodList));
		assertEquals("its restaurant's one type, not the other's two", 1,
				((ViewGroup) menu.findViewById(R.id.top_list_rgType_foodtype)).getChildCount());

		// Opened with D1004, RestaurantFoodListActivity lists that dish first, ahead of the type's
		// usual order 红烧肉, 油爆虾.
		RestaurantFoodActivity fromHistory = menu(RestaurantFoodListActivity.class, "R1001", "D1004", "外滩江南小馆");
		assertEquals("a dish of the history opens the menu at that dish", List.of("清蒸鲈鱼", "红烧肉", "油爆虾"),
				dishes(fromHistory, R.id.restaurant_menu_lvFoodList));
	}
}
