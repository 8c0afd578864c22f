/*
 * Drives the booking form for a restaurant, or for an existing order when orderId is given.
 * onCreate hides the form and starts GetOrderFormTask. Its result fills the fields, builds one
 * checkbox per offered activity, adopts the server's orderId and reveals the form. Submitting
 * requires a login, checks the time and party size, joins the chosen activity uuids and posts the
 * order, closing the screen afterwards.
 */
package com.fg114.main.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.usercenter.UserLoginActivity;
import com.fg114.main.service.dto.OrderActivityData;
import com.fg114.main.service.dto.OrderEditData;
import com.fg114.main.service.dto.OrderFormData3;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.task.GetOrderFormTask;
import com.fg114.main.service.task.PostOrderTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订座：为餐厅（restId、restName，链接可指定活动activityId和活动详情）选择日期、时间、人数、包房、
 * 活动并填写订座人，服务器保存订单；传入orderId时修改该订单。没有登录时先登录。
 */
public class MyBookRestaurantActivity extends MainFrameActivity {

	private static final int ACTIVITY_ID = 34;
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

	private String restId;
	private String orderId;
	private View contextView;
	/**
	 * activityBoxes and activityList are parallel, so index i of one matches index i of the other.
	 * submit relies on this to map checked boxes to uuids.
	 */
	private final List<CheckBox> activityBoxes = new ArrayList<CheckBox>();
	private List<OrderActivityData> activityList = new ArrayList<OrderActivityData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(ACTIVITY_ID);
		Bundle bundle = getIntent().getExtras();
		// A missing extras bundle is replaced by an empty one, so every later read falls back to
		// its default instead of needing a null check.
		if (bundle == null) {
			bundle = new Bundle();
		}
		restId = bundle.getString("restId", "");
		orderId = bundle.getString("orderId", "");
		setResult(bundle.getInt("fromPage"));

		String restName = bundle.getString("restName");
		// Title priority: the passed restName; else the modify-order text when orderId is set;
		// else the plain booking text.
		getTvTitle().setText(CheckUtil.isEmpty(restName) ? getString(orderId.isEmpty() ? R.string.text_title_book
				: R.string.text_button_modify_order) : restName);
		String leftGoBackBtn = bundle.getString("leftGoBackBtn");
		getBtnGoBack().setText(CheckUtil.isEmpty(leftGoBackBtn) ? getString(R.string.text_button_back) : leftGoBackBtn);
		getBtnOption().setVisibility(View.INVISIBLE);

		contextView = LayoutInflater.from(this).inflate(R.layout.my_book_restaurant, null);
		setText(R.id.book_tvActivityDetail, bundle.getString(Settings.BUNDLE_Activity_Detail, ""));
		contextView.findViewById(R.id.book_btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// The form stays hidden until showForm has data, because that is the only place that makes
		// it visible.
		contextView.findViewById(R.id.book_formLayout).setVisibility(View.GONE);
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		executeGetOrderFormTask(bundle.getString(Settings.BUNDLE_Activity_ID, ""));
	}

	/**
	 * An empty token is sent when nobody is logged in.
	 */
	private String token() {
		return SessionManager.getInstance().isUserLogin(this) ? SessionManager.getInstance().getUserInfo(this)
				.getToken() : "";
	}

	private void setText(int id, String text) {
		((TextView) contextView.findViewById(id)).setText(text);
	}

	private String input(int id) {
		// The text is trimmed, so whitespace-only input counts as empty in the checks that use it.
		return ((TextView) contextView.findViewById(id)).getText().toString().trim();
	}

	/**
	 * 取得表单，填入预填的订座信息和餐厅的活动
	 */
	private void executeGetOrderFormTask(String activityId) {
		final GetOrderFormTask task = new GetOrderFormTask(null, this, token(), restId, orderId, activityId);
		task.execute(new Runnable() {
			@Override
			public void run() {
				if (task.dto != null) {
					showForm(task.dto);
				}
			}
		});
	}

	private void showForm(OrderFormData3 form) {
		OrderEditData edit = form.orderEditData;
		setText(R.id.book_tvHint, form.orderHint);
		setText(R.id.book_etDate, ConvertUtil.convertLongToDateString(edit.reserveTime, "yyyy-MM-dd"));
		setText(R.id.book_etTime, ConvertUtil.convertLongToDateString(edit.reserveTime, "HH:mm"));
		// A stored party size of 0 or less falls back to the form's default.
		setText(R.id.book_etPeople, String.valueOf(edit.peopleNum > 0 ? edit.peopleNum : form.defaultPeopleNum));
		CheckBox cbRoom = (CheckBox) contextView.findViewById(R.id.book_cbRoom);
		cbRoom.setVisibility(form.showRoomPanelTag ? View.VISIBLE : View.GONE);
		cbRoom.setChecked(edit.selRoomTag);
		((RadioGroup) contextView.findViewById(R.id.book_rgSex)).check(edit.bookerSexTag == 0 ? R.id.book_rbMs
				: R.id.book_rbMr);
		setText(R.id.book_etName, edit.bookerName);
		setText(R.id.book_etTel, edit.bookerTel);
		setText(R.id.book_etMemo, edit.memo);

		LinearLayout activityLayout = (LinearLayout) contextView.findViewById(R.id.book_activityLayout);
		activityLayout.removeAllViews();
		// Clearing both lists keeps them aligned if the form is shown again.
		activityBoxes.clear();
		activityList = form.activityList != null ? form.activityList : new ArrayList<OrderActivityData>();
		for (final OrderActivityData activity : activityList) {
			CheckBox box = new CheckBox(this);
			box.setText(activity.name);
			box.setChecked(activity.selTag);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// 不能同时参加的活动：选择一个时取消其他的选择
					if (isChecked && !activity.multiSelTag) {
						for (CheckBox other : activityBoxes) {
							// Checking an exclusive activity leaves only this box checked.
							// Checking a multi-select activity or unchecking a box changes nothing
							// else. The calls here re-enter this listener with isChecked false, or
							// with no change for this box, so they do not loop.
							other.setChecked(other == buttonView);
						}
					}
				}
			});
			activityBoxes.add(box);
			activityLayout.addView(box);
		}
		// Adopts the orderId the server put into the form, or an empty string when it gives none;
		// submit sends this value.
		orderId = CheckUtil.isEmpty(edit.orderId) ? "" : edit.orderId;
		contextView.findViewById(R.id.book_formLayout).setVisibility(View.VISIBLE);
	}

	/**
	 * 提交订座：没有登录时先打开登录画面；人数或时间不能识别时提示
	 */
	private void submit() {
		if (!SessionManager.getInstance().isUserLogin(this)) {
			Bundle bundle = new Bundle();
			bundle.putInt("fromPage", ACTIVITY_ID);
			// Returns without submitting, so the user has to press submit again after logging in.
			ActivityUtil.jump(this, UserLoginActivity.class, ACTIVITY_ID, bundle);
			return;
		}
		OrderEditData order = new OrderEditData();
		order.orderId = orderId;
		// The date and time fields are joined with a space to match TIME_PATTERN, and a result of
		// 0 is taken as an unreadable time.
		order.reserveTime = ConvertUtil.convertDateStringToLong(input(R.id.book_etDate) + " "
				+ input(R.id.book_etTime), TIME_PATTERN);
		if (order.reserveTime == 0) {
			DialogUtil.showToast(this, getString(R.string.text_info_book_time));
			return;
		}
		try {
			// Non-numeric input, including an empty field, throws here and shows the people-count
			// toast.
			order.peopleNum = Integer.parseInt(input(R.id.book_etPeople));
		} catch (NumberFormatException e) {
			DialogUtil.showToast(this, getString(R.string.text_info_book_people));
			return;
		}
		order.selRoomTag = ((CheckBox) contextView.findViewById(R.id.book_cbRoom)).isChecked();
		// Ms maps to 0 and any other choice to 1, mirroring showForm, where 0 checks Ms and other
		// values check Mr.
		order.bookerSexTag = ((RadioGroup) contextView.findViewById(R.id.book_rgSex)).getCheckedRadioButtonId()
				== R.id.book_rbMs ? 0 : 1;
		order.bookerName = input(R.id.book_etName);
		order.bookerTel = input(R.id.book_etTel);
		order.memo = input(R.id.book_etMemo);
		StringBuilder activityIds = new StringBuilder();
		for (int i = 0; i < activityBoxes.size(); i++) {
			if (activityBoxes.get(i).isChecked()) {
				// Example: boxes 0 and 2 checked give "uuid0,uuid2"; with no box checked the
				// string stays empty.
				activityIds.append(activityIds.length() > 0 ? "," : "").append(activityList.get(i).uuid);
			}
		}
		final PostOrderTask task = new PostOrderTask(getString(R.string.text_info_uploading), this, token(), restId,
				activityIds.toString(), order);
		task.execute(new Runnable() {
			@Override
			public void run() {
				// The callback shows the server message and closes the screen.
				DialogUtil.showToast(MyBookRestaurantActivity.this, task.jsonPack.getMsg());
				finish();
			}
		});
	}

	/**
	 * 从登录画面回来已登录时，空着的订座人姓名和电话填入用户的
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the answer to this screen's own login request counts, and only when the user is now
		// logged in, so a cancelled login changes nothing.
		if (requestCode == ACTIVITY_ID && SessionManager.getInstance().isUserLogin(this)) {
			UserInfo2DTO user = SessionManager.getInstance().getUserInfo(this);
			if (CheckUtil.isEmpty(input(R.id.book_etName))) {
				setText(R.id.book_etName, user.getName());
			}
			if (CheckUtil.isEmpty(input(R.id.book_etTel))) {
				setText(R.id.book_etTel, user.getTel());
			}
		}
	}
}
