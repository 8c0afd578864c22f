/*
 * Covers writing a restaurant comment, replying to one, uploading a photo with scores, and the
 * picture-list adapter, under Robolectric against the local ApiServer. Each flow starts on a
 * restaurant page built by page() and follows the screen that each click starts. It signs in
 * through AccountTest.signIn when the screen refuses a signed-out user. At the end it pauses and
 * resumes the page so the page reloads and shows what was stored. comment() flattens one comment
 * row into its visible text lines, and camera() answers a screen's pending request for result with
 * a 40×30 bitmap, as the camera would.
 */
package com.fg114.main.app.activity.resandfood;

import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.IndexActivity;
import com.fg114.main.app.activity.usercenter.AccountTest;
import com.fg114.main.app.activity.usercenter.UserLoginActivity;
import com.fg114.main.app.adapter.ImageListAdapterNew;
import com.fg114.main.service.dto.ResPicData;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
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
		// The signed-out flag and a blank user make every test begin anonymous.
		SessionManager.getInstance().setIsUserLogin(RuntimeEnvironment.getApplication(), false);
		SessionManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), new UserInfo2DTO());
	}

	/**
	 * Package-level and static, so other tests in this package can open a restaurant page. It
	 * returns the controller so callers can pause and resume the page to reload it.
	 */
	static ActivityController<RestaurantDetailActivity> page(String restId) throws Exception {
		Intent intent = new Intent().putExtra("keyId", restId).putExtra("fromPage", 42);
		ActivityController<RestaurantDetailActivity> page = Robolectric.buildActivity(RestaurantDetailActivity.class,
				intent).setup();
		LaunchApp.settle();
		return page;
	}

	/**
	 * Every click is followed by settle, so the server calls it triggers have finished before the
	 * caller checks anything.
	 */
	static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		LaunchApp.settle();
	}

	/**
	 * Casts to EditText, so it only works on input fields.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The texts of the page's comment at this position, a line each. */
	static String comment(RestaurantDetailActivity page, int position) {
		// The comment rows are the direct children of the comment list, in display order.
		ViewGroup row = (ViewGroup) ((ViewGroup) page.findViewById(R.id.restaurant_detail_commentList))
				.getChildAt(position);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			// Button extends TextView, so buttons are excluded explicitly. isShown also drops
			// texts that are hidden themselves or inside a hidden parent.
			if (row.getChildAt(i) instanceof TextView && !(row.getChildAt(i) instanceof Button) && row.getChildAt(i).isShown()) {
				// A newline goes only between lines, so a row with two visible texts gives "a\nb"
				// with no trailing break.
				texts.append(texts.length() > 0 ? "\n" : "").append(((TextView) row.getChildAt(i)).getText());
			}
		}
		return texts.toString();
	}

	@Test
	public void aCommentWithScoresShowsOnTheRestaurantPageAfterSignIn() throws Exception {
		ActivityController<RestaurantDetailActivity> page = page("R1003");
		// A restaurant with no comments yet, so the new one will be the only row.
		assertEquals("网友点评（0）", ((TextView) page.get().findViewById(R.id.restaurant_detail_tvCommentNum)).getText());
		page.get().findViewById(R.id.restaurant_detail_btnComment).performClick();
		RestaurantCommentSubmitActivity submit = next(page.get(), RestaurantCommentSubmitActivity.class);
		assertEquals("新天地粤港茶餐厅", ((TextView) submit.findViewById(R.id.restaurant_comment_submit_tvName)).getText());
		// A signed-out submit starts the sign-in screen instead of sending the comment.
		click(submit, R.id.restaurant_comment_submit_btnSubmit);
		next(submit, UserLoginActivity.class);

		// Signing in through AccountTest leaves this submit screen open, so it can be submitted
		// again.
		AccountTest.signIn("13800000001", "secret");
		click(submit, R.id.restaurant_comment_submit_btnSubmit);
		// An empty comment is refused with an error on the text field, and the screen stays open.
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

		// Resuming the page reloads its comments, and the comment count rises to 1.
		page.pause().resume();
		LaunchApp.settle();
		assertEquals("网友点评（1）", ((TextView) page.get().findViewById(R.id.restaurant_detail_tvCommentNum)).getText());
		// The date is matched by pattern so the assertion does not depend on the day the test
		// runs.
		assertTrue(comment(page.get(), 0), comment(page.get(), 0).matches(
				"王小明  \\d{4}-\\d\\d-\\d\\d\n不喜欢 口味4 环境5 服务2\n虾饺皮薄，排队太久"));
	}

	@Test
	public void aReplySignedOutIsRefusedAndSignedInShowsUnderTheComment() throws Exception {
		ActivityController<RestaurantDetailActivity> page = page("R1002");
		((ViewGroup) page.get().findViewById(R.id.restaurant_detail_commentList)).getChildAt(0)
				.findViewById(R.id.list_item_restaurant_comment_btnReply).performClick();
		RestaurantCommentReplyActivity reply = next(page.get(), RestaurantCommentReplyActivity.class);
		assertEquals("静安川味坊", reply.getTvTitle().getText().toString());
		type(reply, R.id.restaurant_comment_submit_etComment_reply, "同感，很过瘾");
		// A signed-out reply is refused with a toast, and the screen stays open.
		click(reply, R.id.restaurant_comment_submit_btnUpLoad_reply);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.isFinishing());
		// The option button starts the sign-in screen.
		reply.getBtnOption().performClick();
		next(reply, UserLoginActivity.class);

		AccountTest.signIn("13800000002", "lihua888");
		// After sign-in the same reply screen sends the text and closes.
		click(reply, R.id.restaurant_comment_submit_btnUpLoad_reply);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reply.isFinishing());
		page.pause().resume();
		LaunchApp.settle();
		// After the page reloads, the reply is shown as the last line of the comment.
		assertTrue(comment(page.get(), 0), comment(page.get(), 0).endsWith("李华回复：同感，很过瘾"));
	}

	/** The camera of the device answers the screen's request with a picture. */
	private static void camera(Activity screen) {
		// Takes the request the screen started for a result, so it must be called right after the
		// click that starts the camera.
		IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		// The picture is put under the "data" extra as a bitmap 40 wide and 30 high.
		Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, picture);
	}

	@Test
	public void anUploadedPictureWithItsScoresJoinsTheRestaurantsPicturesAndComments() throws Exception {
		// Signing in before the page opens lets the upload flow run without a sign-in detour.
		AccountTest.signIn("13800000001", "secret");
		ActivityController<RestaurantDetailActivity> page = page("R1004");
		assertEquals("餐厅图片（0）", ((TextView) page.get().findViewById(R.id.restaurant_detail_tvPicNum)).getText());
		page.get().findViewById(R.id.restaurant_image_list_add_picture).performClick();
		// The camera result must arrive before the upload screen is taken from the page.
		camera(page.get());
		RestaurantSearchFoodActivity upload = next(page.get(), RestaurantSearchFoodActivity.class);
		type(upload, R.id.restaurant_search_food_etKey, "虾仁");
		click(upload, R.id.restaurant_search_food_btnSearch);
		ListView found = upload.findViewById(R.id.restaurant_search_food_lvFood);
		// Picks the first dish the search returned.
		found.performItemClick(null, 0, 0);
		type(upload, R.id.restaurant_search_food_etComment, "虾仁很多");
		click(upload, R.id.restaurant_search_food_btnNext);
		RestaurantUploadMoreCommentSubmitActivity scores = next(upload, RestaurantUploadMoreCommentSubmitActivity.class);
		((Spinner) scores.findViewById(R.id.restaurant_upload_more_comment_submit_starSpinner)).setSelection(3);
		((Spinner) scores.findViewById(R.id.restaurant_upload_more_comment_submit_tasteSpinner)).setSelection(4);
		// Star selection 3 and taste selection 4 become "总评4星" and "口味5". The environment and
		// service scores are left at their first entries and show as 1.
		click(scores, R.id.restaurant_upload_more_comment_confirm_btn);
		assertEquals("点评发表成功", ShadowToast.getTextOfLatestToast());
		assertTrue(scores.isFinishing());

		page.pause().resume();
		LaunchApp.settle();
		// After reload, the picture count and the newest comment both include the upload.
		assertEquals("餐厅图片（1）", ((TextView) page.get().findViewById(R.id.restaurant_detail_tvPicNum)).getText());
		assertTrue(comment(page.get(), 0), comment(page.get(), 0).endsWith("总评4星 口味5 环境1 服务1 菜：虾仁面\n虾仁很多"));
		// The first picture opens the gallery on the only picture.
		page.get().findViewById(R.id.restaurant_image_list_item_image_01).performClick();
		RestaurantGalleryActivity gallery = next(page.get(), RestaurantGalleryActivity.class);
		assertEquals("王小明  菜：虾仁面", ((TextView) gallery.findViewById(R.id.restaurant_gallery_tvInfo)).getText());
		assertEquals("1/1", ((TextView) gallery.findViewById(R.id.restaurant_gallery_tvIndex)).getText());
	}

	@Test
	public void aPictureRowFirstShownForTheUploadShowsThePicturesWhenReused() {
		// The second argument and the third (null) are given as they stand; no activity is needed
		// to build rows.
		ImageListAdapterNew adapter = new ImageListAdapterNew(RuntimeEnvironment.getApplication(), false, null);
		ViewGroup parent = new LinearLayout(RuntimeEnvironment.getApplication());
		adapter.setList(new ArrayList<ResPicData>(), true);
		// The row is first built for an empty list.
		View row = adapter.getView(0, null, parent);
		// The same row is then passed back as convertView after one picture is added, and the
		// reused row must show the picture layout.
		adapter.setList(new ArrayList<ResPicData>(List.of(new ResPicData())), true);
		assertEquals(View.VISIBLE, adapter.getView(0, row, parent).findViewById(R.id.restaurant_image_list_imageLayout)
				.getVisibility());
	}

	@Test
	public void mainPageTag3TakesAPhotoAndHandsItToTheUploadOfTheChosenRestaurant() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LaunchApp.settle();
		// Main-page function 3 takes a photo, so camera must answer it next.
		index.mainPageJump(3, new Bundle());
		camera(index);
		LaunchApp.settle();
		// The restaurant picker is a dialog whose custom view holds a list as its first child.
		ListView rests = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom))
				.getChildAt(0);
		// Row 4 is built directly from the adapter and is a TextView holding the restaurant name.
		View row = rests.getAdapter().getView(4, null, rests);
		assertEquals("静安寺素斋", ((TextView) row).getText());
		// Clicking the row opens the upload screen for that restaurant.
		row.performClick();
		RestaurantSearchFoodActivity upload = next(index, RestaurantSearchFoodActivity.class);
		assertEquals("静安寺素斋", upload.getTvTitle().getText().toString());
		// A width of 40 is the bitmap width from camera(), showing that the photo reached the
		// upload screen.
		assertEquals(40, ((ImageView) upload.findViewById(R.id.restaurant_search_food_ivPic)).getDrawable()
				.getIntrinsicWidth());
	}
}
