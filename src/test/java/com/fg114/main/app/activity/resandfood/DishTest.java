/*
 * Exercises ordering dishes, dish comments and picking dishes from a menu through Robolectric
 * screens against the local ApiServer, which setUp wires in while resetting the session to signed
 * out. The order helper drives a row's portion dialog both in the dish list and in the my order
 * view that the switch button shows, and row lays a list row out through its adapter so its
 * buttons can be clicked. comments flattens the comment list's adapter into strings so order, like
 * tag and text are checked in one assertion.
 */
package com.fg114.main.app.activity.resandfood;

import static com.fg114.main.app.activity.resandfood.CommentTest.click;
import static com.fg114.main.app.activity.resandfood.CommentTest.type;
import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.usercenter.AccountTest;
import com.fg114.main.app.adapter.DishFoodCommentListAdapter;
import com.fg114.main.service.dto.DishCommentData;
import com.fg114.main.service.dto.FoodSubListForSelectData;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.SessionManager;
import com.fg114.server.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The dish list and my order, dish comments and choosing dishes, used as a user does against the
 * started server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DishTest {

	@Before
	public void setUp() throws Exception {
		// Setting the base URL before any screen exists sends every request to the started server.
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		SessionManager.getInstance().setIsUserLogin(RuntimeEnvironment.getApplication(), false);
		SessionManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), new UserInfo2DTO());
	}

	/** The view of a list row, laid out by the list's adapter. */
	private static View row(ListView list, int position) {
		// With no recycled view the adapter builds a fresh row on each call, so a checkbox reads
		// as the adapter reports it now.
		return list.getAdapter().getView(position, null, list);
	}

	/** Orders a dish of the list or of my order with a number of portions, or deletes it (num < 0). */
	private static void order(DishListActivity dishes, int position, int num) throws Exception {
		View row = row((ListView) dishes.findViewById(R.id.dish_list_lvDish), position);
		// Dish list rows carry an order button; my order rows lack it (null) and carry an edit
		// button instead, which opens the same dialog.
		View button = row.findViewById(R.id.dish_list_item_btnOrder);
		(button != null ? button : row.findViewById(R.id.dishorder_list_item_dishorderedit)).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// num 0 is typed and confirmed like any count, while a negative num leaves the field alone
		// and presses the neutral button, which deletes.
		if (num >= 0) {
			((EditText) dialog.findViewById(R.id.order_dish_dialog_etNum)).setText(String.valueOf(num));
		}
		dialog.getButton(num < 0 ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_POSITIVE).performClick();
		LaunchApp.settle();
	}

	@Test
	public void twoDishesOrderedAndOneRemovedAreTheOrderTheServerStores() throws Exception {
		AccountTest.signIn("13800000001", "secret");
		Intent intent = new Intent().putExtra("restId", "R1001").putExtra("fromPage", 1111);
		DishListActivity dishes = Robolectric.buildActivity(DishListActivity.class, intent).setup().get();
		LaunchApp.settle();
		// Two portions of the first dish and one of the second make 3 portions and 224.00元; with
		// 油爆虾 at 88 (seen below) the first costs (224 − 88) / 2 = 68.
		order(dishes, 0, 2);
		order(dishes, 1, 1);
		assertEquals("已点3份   共", ((TextView) dishes.findViewById(R.id.dishbase_bottomlefttext)).getText());
		assertEquals("224.00元", ((TextView) dishes.findViewById(R.id.dishbase__bottomcentertext)).getText());

		// The switch shows my order in the same list view, one row per ordered dish.
		click(dishes, R.id.dish_list_btnSwitch);
		ListView list = dishes.findViewById(R.id.dish_list_lvDish);
		assertEquals(2, list.getAdapter().getCount());
		// Deleting row 0 leaves only 油爆虾, so the total drops to 88.00元.
		order(dishes, 0, -1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("88.00元", ((TextView) dishes.findViewById(R.id.dishbase__bottomcentertext)).getText());

		click(dishes, R.id.dish_list_btnSubmit);
		assertEquals("菜单已提交：油爆虾1份，共1份，88元", ShadowToast.getTextOfLatestToast());
		// Once submitted, lowering a dish to 0 is refused with a toast.
		order(dishes, 0, 0);
		assertEquals("submitted portions stay", "抱歉您的菜单已提交到帐台，如要撤销请联系服务员",
				ShadowToast.getTextOfLatestToast());
		// Raising it to 3 is accepted, and submitting again changes the same order: 3 × 88 = 264元.
		order(dishes, 0, 3);
		click(dishes, R.id.dish_list_btnSubmit);
		assertEquals("the same order changes", "菜单已修改：油爆虾3份，共3份，264元", ShadowToast.getTextOfLatestToast());
	}

	private static List<String> comments(DishFoodCommentActivity screen) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.food_comment_list)).getAdapter();
		for (DishCommentData comment : ((DishFoodCommentListAdapter) adapter).getList()) {
			texts.add(comment.getUserName() + ":" + comment.getLikeTypeTag() + ":" + comment.getDetail());
		}
		return texts;
	}

	@Test
	public void aSignedInUsersDishCommentIsListedFirst() throws Exception {
		// keyId is a two-element array of dish id and dish name.
		Intent intent = new Intent().putExtra("keyId", new String[] { "D1002", "油爆虾" }).putExtra("fromPage", 333);
		DishFoodCommentActivity screen = Robolectric.buildActivity(DishFoodCommentActivity.class, intent).setup().get();
		LaunchApp.settle();
		assertEquals(List.of("王小明:1:虾很新鲜"), comments(screen));

		// While signed out the option button opens the login dialog; signing in from it continues
		// to the comment submit screen.
		screen.getBtnOption().performClick();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) login.findViewById(R.id.user_login_etAccount)).setText("13800000002");
		((EditText) login.findViewById(R.id.user_login_etPassword)).setText("lihua888");
		login.findViewById(R.id.user_login_btnLogin).performClick();
		DishFoodCommentSubmitActivity submit = next(screen, DishFoodCommentSubmitActivity.class);
		type(submit, R.id.dish_food_comment_submit_etComment, "个头小了点");
		click(submit, R.id.dish_food_comment_submit_btnSubmit);
		// Text without a like choice is refused with a toast and the screen stays open.
		assertEquals("请选择好评、一般或差评", ShadowToast.getTextOfLatestToast());
		((RadioGroup) submit.findViewById(R.id.dish_food_comment_submit_rgLike)).check(R.id.dish_food_comment_submit_rbGeneral);
		click(submit, R.id.dish_food_comment_submit_btnSubmit);
		assertTrue(submit.isFinishing());

		// A fresh screen built from the same intent reloads the comments, with the new one first
		// and like tag 2.
		DishFoodCommentActivity again = Robolectric.buildActivity(DishFoodCommentActivity.class, intent).setup().get();
		LaunchApp.settle();
		assertEquals(List.of("李华:2:个头小了点", "王小明:1:虾很新鲜"), comments(again));
	}

	@Test
	public void dishesPickedFromTheMenuAreSavedForTheRestaurant() throws Exception {
		// selectedIds names the dishes already picked, so D1003 starts checked and the counter
		// shows 1.
		Intent intent = new Intent().putExtra("restId", "R1001").putExtra("selectedIds", "D1003");
		FoodListForSelectActivity pick = Robolectric.buildActivity(FoodListForSelectActivity.class, intent).setup().get();
		LaunchApp.settle();
		ViewGroup types = pick.findViewById(R.id.food_list_for_select_rgType);
		// Each type tab shows the type's name with its dish count.
		assertEquals("热菜(3)", ((TextView) types.getChildAt(0)).getText());
		assertEquals("凉菜(2)", ((TextView) types.getChildAt(1)).getText());
		assertEquals("the earlier pick is checked", "1", ((TextView) pick.findViewById(R.id.food_list_for_select_tvNum)).getText());

		ListView list = pick.findViewById(R.id.food_list_for_select_lvMain);
		// Checking the second row adds a dish: 2 picked, ￥106.0 together.
		row(list, 1).findViewById(R.id.list_item_food_for_select_chbSelect).performClick();
		assertEquals("2", ((TextView) pick.findViewById(R.id.food_list_for_select_tvNum)).getText());
		assertEquals("￥106.0", ((TextView) pick.findViewById(R.id.food_list_for_select_tvSumPrice)).getText());
		click(pick, R.id.food_list_for_select_btSave);
		assertTrue(pick.isFinishing());
		List<String> saved = new ArrayList<String>();
		// Saving stores the picks in the SessionManager under the restaurant id.
		for (FoodSubListForSelectData food : SessionManager.getInstance().getSelectedFood("R1001")) {
			saved.add(food.getName());
		}
		assertEquals(List.of("糟毛豆", "油爆虾"), saved);
		assertFalse(((CheckBox) row(list, 0).findViewById(R.id.list_item_food_for_select_chbSelect)).isChecked());
	}
}
