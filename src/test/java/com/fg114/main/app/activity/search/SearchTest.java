/*
 * Searches as a user does, and supplies the navigation helpers that the other screen tests import
 * statically. A test clicks, next checks which activity was started for a result and builds it
 * from that intent, and rows reads the result list's data from its adapter rather than from drawn
 * views. setUp only points A57HttpApiV3 at a started ApiServer and leaves session state alone. The
 * tests cover keyword search including a two-word query, the region then district drill-down,
 * typed-prefix suggestions and voice input. The last test follows voice chosen from another
 * screen's pop-up back to the main page.
 */
package com.fg114.main.app.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.AutoCompleteActivity;
import com.fg114.main.app.activity.IndexActivity;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.resandfood.ResAndFoodListActivity;
import com.fg114.main.app.activity.resandfood.RestaurantDetailActivity;
import com.fg114.main.app.adapter.CommonListAdapter;
import com.fg114.main.app.adapter.RestaurantAndFoodAdapter;
import com.fg114.main.app.data.BaseData;
import com.fg114.main.service.dto.ResAndFoodData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.speech.asr.RecognitionEngine;
import com.fg114.server.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Search, regions and districts, results, suggestions and voice search, used as a user does against
 * the started server replacement (Shanghai, the default city).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		// The singleton's base URL is reset for each test, so every request goes to this test's
		// server.
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
	}

	/** The screen the activity started, created and with its requests done. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		// Settled first, so a screen that is started from a request callback has already been
		// started when the shadow is asked.
		LaunchApp.settle();
		// Takes the start off the shadow's record, so a later call does not return it again; a
		// start made without a request for a result is not looked at here.
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		// Compares class names, so a click that opened a different screen fails with both names
		// shown.
		assertEquals(cls.getName(), started.intent.getComponent().getClassName());
		// setup runs the lifecycle through resume with the started intent, so the extras reach the
		// screen as they do in the app.
		T activity = Robolectric.buildActivity(cls, started.intent).setup().get();
		LaunchApp.settle();
		return activity;
	}

	/**
	 * Goes through performItemClick so the list's item click listener runs; the view passed is
	 * null and the id equals the position.
	 */
	public static void clickRow(Activity activity, int listId, int position) {
		AdapterView<?> list = activity.findViewById(listId);
		list.performItemClick(null, position, position);
	}

	/**
	 * Rows tagged 1 are read by restaurant name, and any other row by its description; that is how
	 * the empty-state message row shows up in the list, as in the no-match search below.
	 */
	public static List<String> rows(ResAndFoodListActivity results) {
		ListView list = results.findViewById(R.id.res_and_food_list_listview);
		List<String> names = new ArrayList<String>();
		for (ResAndFoodData data : ((RestaurantAndFoodAdapter) list.getAdapter()).getList()) {
			names.add(data.getTag() == 1 ? data.getResName() : data.getDescription());
		}
		return names;
	}

	/**
	 * Reads the names behind a CommonListAdapter, used for the hot district, region and district
	 * lists.
	 */
	private static List<String> names(Activity activity, int listId) {
		List<String> names = new ArrayList<String>();
		for (BaseData data : ((CommonListAdapter) ((ListView) activity.findViewById(listId)).getAdapter()).getList()) {
			names.add(data.getName());
		}
		return names;
	}

	/**
	 * Opens the keyword screen from the search bar, the path a user takes.
	 */
	private static AutoCompleteActivity keywordScreen() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.search_bar_rlSearch).performClick();
		return next(search, AutoCompleteActivity.class);
	}

	/**
	 * Shared with the restaurant tests: types the keyword, presses search and returns the result
	 * screen with its request settled.
	 */
	public static ResAndFoodListActivity search(String keyword) throws Exception {
		AutoCompleteActivity keywords = keywordScreen();
		((EditText) keywords.findViewById(R.id.autocomplete_etKey)).setText(keyword);
		keywords.findViewById(R.id.autocomplete_btnSearch).performClick();
		return next(keywords, ResAndFoodListActivity.class);
	}

	@Test
	public void keywordListsTheMatchingRestaurantsAndNoMatchShowsTheEmptyState() throws Exception {
		assertEquals(List.of("外滩江南小馆", "徐家汇江南面馆"), rows(search("江南")));
		// Words split by a space must each match: of the two restaurants that have the first word,
		// only one also has the second.
		assertEquals("two words must both match", List.of("徐家汇江南面馆"), rows(search("江南 小笼")));
		assertEquals(List.of("没有找到符合条件的餐厅"), rows(search("火锅")));
	}

	@Test
	public void aRegionThenItsDistrictListsTheRestaurantsThere() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		LaunchApp.settle();
		List<String> hot = names(search, R.id.search_district_listview);
		assertEquals(List.of("外滩", "新天地", "南京西路", "徐家汇", "全部"), hot);
		// The last hot row, whatever the list's length, opens the full region list.
		clickRow(search, R.id.search_district_listview, hot.size() - 1);
		RegionListActivity regions = next(search, RegionListActivity.class);
		assertEquals(List.of("全部地域", "黄浦区", "静安区", "徐汇区"), names(regions, R.id.common_listview));

		// Row 1 is the first real region after the all-regions row; its district list puts an
		// all-of-region row at 0.
		clickRow(regions, R.id.common_listview, 1);
		DistrictListActivity districts = next(regions, DistrictListActivity.class);
		assertEquals(List.of("黄浦区全部", "外滩", "人民广场", "新天地"), names(districts, R.id.common_listview));
		// Row 3 gives one district's restaurants and row 0, the region's all row, gives every
		// restaurant of the region; districts stays open, so both clicks start from it.
		clickRow(districts, R.id.common_listview, 3);
		assertEquals(List.of("新天地粤港茶餐厅"), rows(next(districts, ResAndFoodListActivity.class)));
		clickRow(districts, R.id.common_listview, 0);
		assertEquals(List.of("外滩江南小馆", "新天地粤港茶餐厅", "人民广场西餐厅"),
				rows(next(districts, ResAndFoodListActivity.class)));
	}

	@Test
	public void suggestionsForATypedPrefixLeadToTheResults() throws Exception {
		AutoCompleteActivity keywords = keywordScreen();
		((EditText) keywords.findViewById(R.id.autocomplete_etKey)).setText("静安");
		// Settled after typing, so the suggestion request for the prefix has filled the list
		// before it is read.
		LaunchApp.settle();
		ListView suggestions = keywords.findViewById(R.id.autocomplete_lvSuggest);
		assertEquals(2, suggestions.getAdapter().getCount());
		assertEquals("静安川味坊", suggestions.getAdapter().getItem(0));
		assertEquals("静安寺素斋", suggestions.getAdapter().getItem(1));
		// A suggestion click goes straight to the results for that name, with no search press.
		clickRow(keywords, R.id.autocomplete_lvSuggest, 1);
		assertEquals(List.of("静安寺素斋"), rows(next(keywords, ResAndFoodListActivity.class)));
	}

	@Test
	public void spokenKeywordReachesTheResultsAndSilenceOnlyAsksAgain() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Before any speak call, the voice button only shows the ask-again toast and starts no
		// screen.
		search.findViewById(R.id.search_bar_btVoice).performClick();
		LaunchApp.settle();
		assertEquals("没有听清，请再说一次", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		// speak sets what the next recognition returns; the keyword screen then opens already
		// filled and goes on to the results without a search click.
		RecognitionEngine.speak("川菜");
		search.findViewById(R.id.search_bar_btVoice).performClick();
		AutoCompleteActivity keywords = next(search, AutoCompleteActivity.class);
		assertEquals("川菜", ((EditText) keywords.findViewById(R.id.autocomplete_etKey)).getText().toString());
		assertEquals(List.of("静安川味坊"), rows(next(keywords, ResAndFoodListActivity.class)));
	}

	@Test
	public void voiceChosenInThePopUpOfAnotherScreenComesBackToTheMainPage() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LaunchApp.settle();
		((android.view.ViewGroup) index.findViewById(R.id.index_recommend_list)).getChildAt(0).performClick();
		// peek leaves the start recorded, so next below still finds it; the intent is kept to hand
		// the result back later.
		IntentForResult opened = shadowOf(index).peekNextStartedActivityForResult();
		RestaurantDetailActivity detail = next(index, RestaurantDetailActivity.class);

		// The function button opens a pop-up window; pressing its entry finishes the detail screen
		// with RESULT_POP_FUNCTION and popid 8 rather than listening there.
		detail.findViewById(R.id.main_frame_iv_function).performClick();
		RecognitionEngine.speak("素斋");
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.index2_pop_btn_phone_01).performClick();
		LaunchApp.settle();
		assertTrue(detail.isFinishing());
		assertEquals(MainFrameActivity.RESULT_POP_FUNCTION, shadowOf(detail).getResultCode());
		assertEquals(8, shadowOf(detail).getResultIntent().getIntExtra("popid", -1));

		// Robolectric does not pass results between separately built activities, so the detail
		// screen's result goes to the main page by hand; the main page then opens the keyword
		// screen with the spoken word.
		shadowOf(index).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		AutoCompleteActivity keywords = next(index, AutoCompleteActivity.class);
		assertEquals(List.of("静安寺素斋"), rows(next(keywords, ResAndFoodListActivity.class)));
	}
}
