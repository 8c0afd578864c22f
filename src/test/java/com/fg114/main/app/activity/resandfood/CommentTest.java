package com.fg114.main.app.activity.resandfood;

import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.usercenter.AccountTest;
import com.fg114.main.app.activity.usercenter.UserLoginActivity;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.SessionManager;
import com.fg114.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments on a restaurant, replies to them, pictures and uploads, used as a user does against the
 * started server replacement; what they store shows on the restaurant page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Before
	public void setUp() throws Exception {
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		SessionManager.getInstance().setIsUserLogin(RuntimeEnvironment.getApplication(), false);
		SessionManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), new UserInfo2DTO());
	}

	static ActivityController<RestaurantDetailActivity> page(String restId) throws Exception {
		Intent intent = new Intent().putExtra("keyId", restId).putExtra("fromPage", 42);
		ActivityController<RestaurantDetailActivity> page = Robolectric.buildActivity(RestaurantDetailActivity.class,
				intent).setup();
		LaunchApp.settle();
		return page;
	}

	static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		LaunchApp.settle();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The texts of the page's comment at this position, a line each. */
	static String comment(RestaurantDetailActivity page, int position) {
		ViewGroup row = (ViewGroup) ((ViewGroup) page.findViewById(R.id.restaurant_detail_commentList))
				.getChildAt(position);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof TextView && row.getChildAt(i).isShown()) {
				texts.append(texts.length() > 0 ? "\n" : "").append(((TextView) row.getChildAt(i)).getText());
			}
		}
		return texts.toString();
	}

	@Test
	public void aCommentWithScoresShowsOnTheRestaurantPageAfterSignIn() throws Exception {
		ActivityController<RestaurantDetailActivity> page = page("R1003");
		assertEquals("网友点评（0）", ((TextView) page.get().findViewById(R.id.restaurant_detail_tvCommentNum)).getText());
		page.get().findViewById(R.id.restaurant_detail_btnComment).performClick();
		RestaurantCommentSubmitActivity submit = next(page.get(), RestaurantCommentSubmitActivity.class);
		assertEquals("新天地粤港茶餐厅", ((TextView) submit.findViewById(R.id.restaurant_comment_submit_tvName)).getText());
		click(submit, R.id.restaurant_comment_submit_btnSubmit);
		next(submit, UserLoginActivity.class);

		AccountTest.signIn("13800000001", "secret");
		click(submit, R.id.restaurant_comment_submit_btnSubmit);
		assertEquals("请输入点评内容", ((EditText) submit.findViewById(R.id.restaurant_comment_submit_etComment)).getError());
		assertFalse(submit.isFinishing());

		type(submit, R.id.restaurant_comment_submit_etComment, "虾饺皮薄，排队太久");
		((Spinner) submit.findViewById(R.id.restaurant_comment_submit_spTaste)).setSelection(3);
		((Spinner) submit.findViewById(R.id.restaurant_comment_submit_spEnv)).setSelection(4);
		((Spinner) submit.findViewById(R.id.restaurant_comment_submit_spService)).setSelection(1);
		click(submit, R.id.restaurant_comment_submit_rbDislike);
		click(submit, R.id.restaurant_comment_submit_btnSubmit);
		assertEquals("点评发表成功", ShadowToast.getTextOfLatestToast());
		assertTrue(submit.isFinishing());

		page.pause().resume();
		LaunchApp.settle();
		assertEquals("网友点评（1）", ((TextView) page.get().findViewById(R.id.restaurant_detail_tvCommentNum)).getText());
		assertTrue(comment(page.get(), 0), comment(page.get(), 0).matches(
				"王小明  \\d{4}-\\d\\d-\\d\\d\n不喜欢 口味4 环境5 服务2\n虾饺皮薄，排队太久"));
	}
}
