/*
 * Collects a like or dislike choice, three scores and the comment text, and posts them in two
 * requests. PostCommentTask sends the text first. Its commentId is then passed to
 * PostCommentScoreTask, so the score request can only start from the first request's success
 * callback. When both succeed, Settings flags are set that RestaurantDetailActivity checks in
 * onResume, and this screen closes.
 */
package com.fg114.main.app.activity.resandfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.usercenter.UserLoginActivity;
import com.fg114.main.service.task.PostCommentScoreTask;
import com.fg114.main.service.task.PostCommentTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.ViewUtils;

/**
 * 点评餐厅：喜欢与否，口味、环境、服务的评分和点评的文字。先发表点评，再给它打分；成功后餐厅详细显示这条点评。
 * keyId为餐厅ID、订单ID（没有时为""）、餐厅名称。没有登录时先登录
 */
public class RestaurantCommentSubmitActivity extends MainFrameActivity {

	private String restId;
	private String orderId;
	private View contextView;
	private EditText etComment;
	private PostCommentTask postCommentTask;
	private PostCommentScoreTask postScoreTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(330);
		Bundle bundle = getIntent().getExtras();
		String[] keyId = bundle.getStringArray("keyId");
		// Only keyId[0] is required. A missing or null order id becomes "", and a missing name
		// becomes "".
		restId = keyId[0];
		orderId = keyId.length > 1 && keyId[1] != null ? keyId[1] : "";
		String restName = keyId.length > 2 ? keyId[2] : "";
		setResult(bundle.getInt("fromPage"));

		getTvTitle().setText(R.string.text_title_comment_submit);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);
		setBtnCallGone();

		contextView = LayoutInflater.from(this).inflate(R.layout.restaurant_comment_submit, null);
		((TextView) contextView.findViewById(R.id.restaurant_comment_submit_tvName)).setText(restName);
		etComment = (EditText) contextView.findViewById(R.id.restaurant_comment_submit_etComment);
		// The three spinners show the same score list, but each one gets its own adapter.
		for (int id : new int[] { R.id.restaurant_comment_submit_spTaste, R.id.restaurant_comment_submit_spEnv,
				R.id.restaurant_comment_submit_spService }) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
					getResources().getStringArray(R.array.score_list));
			adapter.setDropDownViewResource(R.layout.spinner_item);
			((Spinner) contextView.findViewById(id)).setAdapter(adapter);
		}
		contextView.findViewById(R.id.restaurant_comment_submit_btnSubmit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submit();
					}
				});
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * 评分：选中的项目的位置加1（1至5分）
	 */
	private int score(int spinnerId) {
		// A spinner with nothing selected returns AdapterView.INVALID_POSITION (-1), which gives 0
		// here.
		return ((Spinner) contextView.findViewById(spinnerId)).getSelectedItemPosition() + 1;
	}

	/**
	 * 发表点评，成功后给这条点评打分，再关闭本画面（餐厅详细重新取得点评）
	 */
	private void submit() {
		// Without a login, the login screen opens with request code 330 and nothing is posted. The
		// user has to press submit again afterwards.
		if (!SessionManager.getInstance().isUserLogin(this)) {
			Bundle bundle = new Bundle();
			bundle.putInt("fromPage", 330);
			ActivityUtil.jump(this, UserLoginActivity.class, 330, bundle);
			return;
		}
		// Text is trimmed first, so input made only of spaces counts as empty and shows the field
		// error.
		String detail = etComment.getText().toString().trim();
		if (CheckUtil.isEmpty(detail)) {
			ViewUtils.setError(etComment, getString(R.string.text_info_please_input_comment));
			etComment.requestFocus();
			return;
		}
		// The like value is true only when the like radio button is checked.
		final boolean likeTag = ((RadioButton) contextView.findViewById(R.id.restaurant_comment_submit_rbLike))
				.isChecked();
		final int tasteNum = score(R.id.restaurant_comment_submit_spTaste);
		final int envNum = score(R.id.restaurant_comment_submit_spEnv);
		final int serviceNum = score(R.id.restaurant_comment_submit_spService);
		// This request carries the text with the restaurant and order ids. The scores and like
		// value are not part of it; they go in the second request.
		postCommentTask = new PostCommentTask(getString(R.string.text_info_uploading), this,
				SessionManager.getInstance().getUserInfo(this).getToken(), restId, "", orderId, detail, 0, 0, 0, 0,
				"", "", "", 1);
		postCommentTask.execute(new Runnable() {
			@Override
			public void run() {
				// Uses the commentId that the first request produced.
				postScoreTask = new PostCommentScoreTask(null, RestaurantCommentSubmitActivity.this,
						postCommentTask.commentId, likeTag, tasteNum, envNum, serviceNum);
				postScoreTask.execute(new Runnable() {
					@Override
					public void run() {
						DialogUtil.showToast(RestaurantCommentSubmitActivity.this,
								getString(R.string.text_info_post_comment_success));
						// These two values tell the detail screen for restId to reload its
						// comments the next time it resumes.
						Settings.NEED_REFRESH_REST_COMMENT = true;
						Settings.COMMENT_RES_ID = restId;
						finish();
					}
				});
			}
		});
	}
}
