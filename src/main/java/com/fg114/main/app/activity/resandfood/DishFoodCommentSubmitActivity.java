/*
 * Lets the user rate a dish with one of three choices and write a comment. The rating buttons show
 * the counts from dishTag and start on the preselected rating. The submit button passes submit as
 * a runnable to the login dialog helper. submit checks the rating and the text, then posts through
 * an inline BaseTask that stores the returned comment. The completion callback sets RESULT_POSTED
 * and closes the screen.
 */
package com.fg114.main.app.activity.resandfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.service.dto.DishCommentData;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.service.task.BaseTask;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.ViewUtils;

/**
 * 评论菜品：好评、一般或差评（按钮上是已有的人数）和评论的内容；发表后回到打开本画面的画面（结果码RESULT_POSTED），
 * 发表的评论在DishListActivity.recentCommentData中。
 * keyId为菜ID和菜名；dishTag为选中的评价（0没有选，1好评，2一般，3差评）和好评、一般、差评的人数
 */
public class DishFoodCommentSubmitActivity extends MainFrameActivity {

	/** 发表了评论时的结果码 */
	public static final int RESULT_POSTED = 335;

	/**
	 * The order is good, general, bad, so index i stands for rating i + 1, matching dishTag and
	 * the posted likeTypeTag.
	 */
	private static final int[] LIKE_BUTTONS = { R.id.dish_food_comment_submit_rbGood,
			R.id.dish_food_comment_submit_rbGeneral, R.id.dish_food_comment_submit_rbBad };

	private String foodId;
	private View contextView;
	private EditText etComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(335);
		Bundle bundle = getIntent().getExtras();
		String[] keyId = bundle.getStringArray("keyId");
		foodId = keyId[0];
		int[] dishTag = bundle.getIntArray("dishTag");
		setResult(bundle.getInt("fromPage"));

		getTvTitle().setText(keyId[1]);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);
		setBtnCallGone();

		contextView = LayoutInflater.from(this).inflate(R.layout.dish_food_comment_submit, null);
		etComment = (EditText) contextView.findViewById(R.id.dish_food_comment_submit_etComment);
		int[] names = { R.string.text_button_dish_good, R.string.text_button_dish_general,
				R.string.text_button_dish_bad };
		for (int i = 0; i < LIKE_BUTTONS.length; i++) {
			RadioButton rb = (RadioButton) contextView.findViewById(LIKE_BUTTONS[i]);
			rb.setText(getString(names[i], dishTag[i + 1]));
			// Example: dishTag {2, 10, 4, 1} checks the general button and labels the buttons with
			// 10, 4 and 1; a first value of 0 leaves all three unchecked.
			rb.setChecked(dishTag[0] == i + 1);
		}
		contextView.findViewById(R.id.dish_food_comment_submit_btnSubmit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.showUserLoginDialogWhenFoodComment(DishFoodCommentSubmitActivity.this,
								new Runnable() {
									@Override
									public void run() {
										submit();
									}
								}, 335);
					}
				});
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * 发表评论：先要选评价并输入内容
	 */
	private void submit() {
		int checked = ((RadioGroup) contextView.findViewById(R.id.dish_food_comment_submit_rgLike))
				.getCheckedRadioButtonId();
		int likeTypeTag = 0;
		// Maps the checked button id back to 1 to 3; with no button checked the id is -1 and the
		// value stays 0.
		for (int i = 0; i < LIKE_BUTTONS.length; i++) {
			if (LIKE_BUTTONS[i] == checked) {
				likeTypeTag = i + 1;
			}
		}
		final String detail = etComment.getText().toString().trim();
		if (likeTypeTag == 0) {
			DialogUtil.showToast(this, getString(R.string.text_info_please_select_dish_like));
			return;
		}
		// Missing text marks the field with an error instead of a toast, and the rating is checked
		// before the text.
		if (CheckUtil.isEmpty(detail)) {
			ViewUtils.setError(etComment, getString(R.string.text_info_please_input_dish_comment));
			return;
		}
		final int tag = likeTypeTag;
		final String token = SessionManager.getInstance().getUserInfo(this).getToken();
		BaseTask task = new BaseTask(getString(R.string.text_info_uploading), this) {
			@Override
			public JsonPack getData() throws Exception {
				return A57HttpApiV3.getInstance().postDishComment(token, foodId, tag, detail);
			}

			@Override
			public void onPreStart() {
			}

			@Override
			public void onStateFinish(JsonPack result) {
				// Parses the response object as the new comment and stores it in
				// DishListActivity's static field.
				DishListActivity.recentCommentData = DishCommentData.toBean(result.getObj().toString());
				DialogUtil.showToast(context, result.getMsg());
			}

			@Override
			public void onStateError(JsonPack result) {
				// On error, only the server message is shown.
				DialogUtil.showToast(context, result.getMsg());
			}
		};
		task.execute(new Runnable() {
			@Override
			public void run() {
				// The completion callback replaces the fromPage result set in onCreate with
				// RESULT_POSTED.
				setResult(RESULT_POSTED);
				finish();
			}
		});
	}
}
