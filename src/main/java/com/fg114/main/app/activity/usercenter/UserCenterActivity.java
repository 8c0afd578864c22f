/*
 * Shows the signed-in user's name and server-defined groups of buttons. onCreate builds the layout
 * and opens UserLoginActivity when nobody is logged in. onActivityResult finishes this screen if
 * nobody is logged in on return. onResume loads through GetUserCenterInfoTask whenever a user is
 * logged in, so coming back from any opened screen reloads the data. The callback stores order and
 * message counts in SessionManager and rebuilds the buttons in showButtons; each button opens its
 * URL through UrlActionUtil. onDestroy cancels the last task.
 */
package com.fg114.main.app.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.adapter.GetMainInfoAdapter;
import com.fg114.main.service.dto.UserCenterBtnData;
import com.fg114.main.service.dto.UserCenterBtnTypeData;
import com.fg114.main.service.task.GetUserCenterInfoTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UrlActionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心（首页功能tag 7）：没有登录时先打开登录画面，不登录就关闭；登录后显示用户名和服务器的按钮（按分类，
 * 有数字时显示数字泡泡），点击按钮打开它的链接。服务器的预订数和新消息数交给首页弹出菜单的泡泡。
 * 从打开的画面回来时重新取得（数字会变）
 */
public class UserCenterActivity extends MainFrameActivity {

	private static final int ACTIVITY_ID = 710;

	private TextView tvUserName;
	private LinearLayout llButtons;
	private GetUserCenterInfoTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(ACTIVITY_ID);
		Bundle bundle = getIntent().getExtras();
		// The result code is the caller's fromPage value, or 1 when there are no extras.
		setResult(bundle == null ? 1 : bundle.getInt("fromPage"));

		getTvTitle().setText(R.string.text_title_user_center);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);
		View contextView = LayoutInflater.from(this).inflate(R.layout.user_center, null);
		tvUserName = (TextView) contextView.findViewById(R.id.user_center_tvName);
		llButtons = (LinearLayout) contextView.findViewById(R.id.user_center_llButtons);
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		if (!SessionManager.getInstance().isUserLogin(this)) {
			Bundle data = new Bundle();
			data.putInt("fromPage", ACTIVITY_ID);
			// The login screen's outcome comes back through onActivityResult.
			ActivityUtil.jump(this, UserLoginActivity.class, ACTIVITY_ID, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so a logged-in user gets the first load here; a
		// logged-out user gets none until after login.
		if (SessionManager.getInstance().isUserLogin(this)) {
			executeTask();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 没有登录就从登录画面回来时关闭
		if (!isFinishing() && !SessionManager.getInstance().isUserLogin(this)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (task != null) {
			task.cancel(true);
		}
		super.onDestroy();
	}

	private void executeTask() {
		task = new GetUserCenterInfoTask(getString(R.string.text_info_loading), this);
		task.execute(new Runnable() {
			@Override
			public void run() {
				// A null dto leaves the name and buttons as they were.
				if (task.dto == null) {
					return;
				}
				tvUserName.setText(SessionManager.getInstance().getUserInfo(UserCenterActivity.this).getName());
				if (task.dto.bubbleHintData != null) {
					SessionManager.getInstance().setmOrderAndMsgNum(task.dto.bubbleHintData.orderNum,
							task.dto.bubbleHintData.mailNum);
				}
				showButtons(task.dto.btnTypeList);
			}
		});
	}

	/**
	 * 每个分类的名称和它的按钮（GetMainInfoAdapter的行：图标、文字、数字泡泡）
	 */
	private void showButtons(List<UserCenterBtnTypeData> types) {
		// Removes earlier rows so the reload on each resume does not stack duplicate buttons.
		llButtons.removeAllViews();
		for (UserCenterBtnTypeData type : types) {
			TextView title = (TextView) LayoutInflater.from(this).inflate(R.layout.user_center_type, llButtons, false);
			title.setText(type.name);
			llButtons.addView(title);
			ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
			for (UserCenterBtnData btn : type.btnList) {
				HashMap<String, String> row = new HashMap<String, String>();
				// Rows are string maps, so the drawable id is stored as its decimal string.
				row.put("icon", String.valueOf(R.drawable.user_center_icon));
				row.put("text", btn.name);
				// "no" marks a row without a bubble (count 0 or below); a count of 3 is stored as
				// "3".
				row.put("num", btn.bubbleNum > 0 ? String.valueOf(btn.bubbleNum) : "no");
				rows.add(row);
			}
			GetMainInfoAdapter adapter = new GetMainInfoAdapter(this, rows);
			// Row i matches btnList entry i because the rows were built in the same order; the
			// views come straight from getView and go into the LinearLayout, not a ListView.
			for (int i = 0; i < adapter.getCount(); i++) {
				final String url = type.btnList.get(i).actionXmsUrl;
				View row = adapter.getView(i, null, llButtons);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UrlActionUtil.executorUrl(UserCenterActivity.this, url, ACTIVITY_ID);
					}
				});
				llButtons.addView(row);
			}
		}
	}
}
