/*
 * Drives the restaurant screens through Robolectric as a user would: each test builds or reaches
 * an activity, clicks a view, follows the started intent with SearchTest.next and reads text off
 * the views of the screen that results. setUp points the shared A57HttpApiV3 singleton at a
 * freshly started ApiServer. It also stores a signed-out session with an empty user, so sign-in
 * state from an earlier test cannot leak in. The private helpers page, type, text, signIn, like
 * and addScreen wrap the repeated steps. LaunchApp.settle is called after each step that sends a
 * request, before any view is read.
 */
package com.fg114.main.app.activity.resandfood;

import static com.fg114.main.app.activity.search.SearchTest.clickRow;
import static com.fg114.main.app.activity.search.SearchTest.next;
import static com.fg114.main.app.activity.search.SearchTest.rows;
import static com.fg114.main.app.activity.search.SearchTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.HistoryActivity;
import com.fg114.main.app.activity.IndexActivity;
import com.fg114.main.app.activity.WebMapActivity;
import com.fg114.main.app.activity.search.SearchActivity;
import com.fg114.main.app.activity.usercenter.UserLoginActivity;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.SessionManager;
import com.fg114.server.ApiServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Shadows;

/**
 * The restaurant page, likes, adding a restaurant and the history, used as a user does against the
 * started server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {

	@Before
	public void setUp() throws Exception {
		// The base URL is a field of a singleton, so it is set again before every test; the
		// activities' requests then go to whatever address ApiServer.start returns.
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		// Signed out with an empty user: the like test relies on this, because its first click
		// must open the sign-in screen.
		SessionManager.getInstance().setIsUserLogin(RuntimeEnvironment.getApplication(), false);
		SessionManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), new UserInfo2DTO());
	}

	/**
	 * Reads a TextView's text by id; the cast throws if the id belongs to some other kind of view.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the detail screen straight from an intent whose keyId is the restaurant id, skipping
	 * the list; no test checks the fromPage value of 42.
	 */
	private static RestaurantDetailActivity page(String restId) throws Exception {
		Intent intent = new Intent().putExtra("keyId", restId).putExtra("fromPage", 42);
		RestaurantDetailActivity page = Robolectric.buildActivity(RestaurantDetailActivity.class, intent).setup().get();
		// Settled before returning, so the screen's detail request has filled the views the
		// callers assert on, or set the message for an unknown id.
		LaunchApp.settle();
		return page;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void theMainPagesRecommendationOpensThePageOfItsRestaurantAndItsMap() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LaunchApp.settle();
		((ViewGroup) index.findViewById(R.id.index_recommend_list)).getChildAt(1).performClick();
		// next asserts that the started intent targets RestaurantDetailActivity and builds that
		// screen from it, so a click that opened another screen fails here.
		RestaurantDetailActivity page = next(index, RestaurantDetailActivity.class);
		assertEquals("外滩江南小馆", page.getTvTitle().getText().toString());
		assertEquals("综合4.5 口味4.6 环境4.8 服务4.3", text(page, R.id.restaurant_detail_tvScore));
		assertEquals("地址：中山东一路18号", text(page, R.id.restaurant_detail_tvAddress));
		assertEquals("电话：021-63210001", text(page, R.id.restaurant_detail_btnTel));
		assertEquals("人均120元", text(page, R.id.restaurant_detail_tvAvgPrice));

		page.findViewById(R.id.restaurant_detail_btnMap).performClick();
		WebMapActivity map = next(page, WebMapActivity.class);
		assertEquals("中山东一路18号", text(map, R.id.web_map_tvAddress));
		String url = Shadows.shadowOf((WebView) map.findViewById(R.id.web_map_webview)).getLastLoadedUrl();
		// The url is the failure message, so a mismatch shows the whole loaded address and not
		// just the expected suffix with the restaurant's longitude and latitude.
		assertTrue(url, url.endsWith("/map?lon=121.4905&lat=31.24"));
	}

	@Test
	public void anUnknownRestaurantShowsTheServersMessage() throws Exception {
		// An id the server does not know: the message view holds the server's text and the info
		// layout is GONE, rather than showing empty fields.
		RestaurantDetailActivity page = page("R9999");
		assertEquals("没有该餐厅的信息", text(page, R.id.restaurant_detail_tvMsg));
		assertEquals(View.GONE, page.findViewById(R.id.restaurant_detail_infoLayout).getVisibility());
	}

	/**
	 * Signs in on a freshly built login screen, separate from the detail page; the detail page's
	 * like buttons then read the session this writes. Fails unless the login screen is finishing
	 * after settle, which is how a successful sign-in shows.
	 */
	private static void signIn(String account, String password) throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.user_login_etAccount, account);
		type(login, R.id.user_login_etPassword, password);
		login.findViewById(R.id.user_login_btnLogin).performClick();
		LaunchApp.settle();
		assertTrue(login.isFinishing());
	}

	/**
	 * Clicks a like or dislike button and returns the summary text after settle: the share who
	 * like, then the number of raters.
	 */
	private static String like(RestaurantDetailActivity page, int button) throws Exception {
		page.findViewById(button).performClick();
		LaunchApp.settle();
		return text(page, R.id.restaurant_detail_tvLike);
	}

	@Test
	public void aLikeCountsOncePerUserAndNeedsSignIn() throws Exception {
		RestaurantDetailActivity page = page("R1006");
		// Before sign-in, a like click only has to start the login screen; next fails if it opens
		// anything else.
		page.findViewById(R.id.restaurant_detail_btnLike).performClick();
		next(page, UserLoginActivity.class);

		signIn("13800000001", "secret");
		// One vote per user: user 1 likes (1 of 1, 100%), then dislikes, which replaces the vote
		// (0 of 1). User 2 then likes, giving 1 of 2 = 50% with 2 raters.
		assertEquals("100%的网友喜欢（1人评价）", like(page, R.id.restaurant_detail_btnLike));
		assertEquals("the same user changes the vote", "0%的网友喜欢（1人评价）", like(page, R.id.restaurant_detail_btnDislike));
		signIn("13800000002", "lihua888");
		assertEquals("50%的网友喜欢（2人评价）", like(page, R.id.restaurant_detail_btnLike));
	}

	/**
	 * The add screen is reached from the search screen's option button, the path a user takes,
	 * instead of being built directly.
	 */
	private static AddOrUpdateResActivity addScreen() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.getBtnOption().performClick();
		return next(search, AddOrUpdateResActivity.class);
	}

	@Test
	public void aSubmittedRestaurantIsFoundBySearchAndASecondOfTheSameNameRefused() throws Exception {
		AddOrUpdateResActivity add = addScreen();
		// An empty name is refused on the device with a toast, and the screen stays open.
		add.findViewById(R.id.add_res_btnSubmit).performClick();
		assertEquals("请输入餐厅名称", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		type(add, R.id.add_res_etName, "弄堂生煎馆");
		type(add, R.id.add_res_etAddress, "云南南路30号");
		type(add, R.id.add_res_etDescription, "生煎、小馄饨");
		add.findViewById(R.id.add_res_btnSubmit).performClick();
		LaunchApp.settle();
		assertEquals("谢谢您添加餐厅", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		// The new restaurant must turn up for a keyword taken from part of its name.
		assertEquals(List.of("弄堂生煎馆"), rows(search("生煎")));

		// A second add screen with only the same name filled in: the server refuses it and the
		// screen stays open.
		AddOrUpdateResActivity again = addScreen();
		type(again, R.id.add_res_etName, "弄堂生煎馆");
		again.findViewById(R.id.add_res_btnSubmit).performClick();
		LaunchApp.settle();
		assertEquals("已经有这家餐厅了", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}

	@Test
	public void historyListsTheOpenedRestaurantsNewestFirstOnceEach() throws Exception {
		// Opens row 1, row 0, then row 1 again. History must hold each restaurant once with the
		// latest opening first, so the reopened row-1 restaurant leads and row 0's follows.
		ResAndFoodListActivity results = search("江南");
		clickRow(results, R.id.res_and_food_list_listview, 1);
		clickRow(results, R.id.res_and_food_list_listview, 0);
		clickRow(results, R.id.res_and_food_list_listview, 1);
		// Built after the clicks with no settle: history must be readable as soon as the screen is
		// set up.
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView list = history.findViewById(R.id.history_list_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("徐家汇江南面馆", text(history, R.id.history_list_listview, 0));
		assertEquals("外滩江南小馆", text(history, R.id.history_list_listview, 1));
		clickRow(history, R.id.history_list_listview, 1);
		RestaurantDetailActivity page = next(history, RestaurantDetailActivity.class);
		assertEquals("外滩江南小馆", page.getTvTitle().getText().toString());
	}

	/**
	 * Overload of text for list rows: asks the adapter to build the row at position with no view
	 * to recycle and reads its name TextView, so rows that are not laid out can be read too.
	 */
	private static String text(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.list_item_res_and_food_tvName)).getText().toString();
	}
}
