/*
 * Builds an invitation text message for an order. onCreate hides the form and starts
 * GetInviteSmsInfoTask. Its result shows the order summary and one button per template, and each
 * button writes its template plus the optional htmlUrl into the message box. The nearby button
 * looks up places around the device or the restaurant and opens the nearby-address screen, and the
 * chosen place is appended to the message. Send hands the number and text to the system SMS app.
 */
package com.fg114.main.app.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.location.LocInfo;
import com.fg114.main.service.dto.InviteSmsInfoDTO;
import com.fg114.main.service.dto.InviteSmsTempletData;
import com.fg114.main.service.dto.PoiLocation;
import com.fg114.main.service.task.GetInviteSmsInfoTask;
import com.fg114.main.service.task.GetNearbyPlaceListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.ViewUtils;

/**
 * 用短信发送订单（orderId、restId；没有订单号时为用户最近的订座）：选择服务器的短信模板（填好了订单的餐厅、
 * 时间和邀请人），可加上附近的集合地点，填写对方的手机号，交给短信应用发送
 */
public class SelectSMSActivity extends MainFrameActivity {

	private static final int ACTIVITY_ID = 2002;

	private View contextView;
	private EditText etContent;
	/**
	 * Set only when the info task returns data; the nearby lookup needs it for its fallback
	 * position and search parameters.
	 */
	private InviteSmsInfoDTO info;
	private String htmlUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(ACTIVITY_ID);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		setResult(bundle.getInt("fromPage"));
		// This link is appended after the template text; an empty value adds nothing.
		htmlUrl = bundle.getString("htmlUrl", "");

		getTvTitle().setText(R.string.text_title_send_sms);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);

		contextView = LayoutInflater.from(this).inflate(R.layout.select_sms, null);
		etContent = (EditText) contextView.findViewById(R.id.select_sms_etContent);
		contextView.findViewById(R.id.select_sms_btnNearby).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				executeGetNearbyPlaceListTask();
			}
		});
		contextView.findViewById(R.id.select_sms_btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		contextView.findViewById(R.id.select_sms_formLayout).setVisibility(View.GONE);
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		String token = SessionManager.getInstance().isUserLogin(this) ? SessionManager.getInstance()
				.getUserInfo(this).getToken() : "";
		final GetInviteSmsInfoTask task = new GetInviteSmsInfoTask(null, this, token, bundle.getString("restId", ""),
				bundle.getString("orderId", ""));
		task.execute(new Runnable() {
			@Override
			public void run() {
				if (task.dto != null) {
					showInfo(task.dto);
				}
			}
		});
	}

	/**
	 * 显示订单的餐厅和时间，每个模板一个按钮，先选第一个模板
	 */
	private void showInfo(InviteSmsInfoDTO dto) {
		info = dto;
		((TextView) contextView.findViewById(R.id.select_sms_tvInfo)).setText(getString(R.string.text_sms_info,
				dto.restName, dto.dinnerDate, dto.restAddress));
		LinearLayout templets = (LinearLayout) contextView.findViewById(R.id.select_sms_templetLayout);
		for (final InviteSmsTempletData templet : dto.templetList) {
			Button button = new Button(this);
			button.setText(templet.getName());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// setText replaces the current message, including any place text appended
					// earlier. Example: template "See you" with htmlUrl "u" gives "See you u".
					etContent.setText(templet.getContent() + (CheckUtil.isEmpty(htmlUrl) ? "" : " " + htmlUrl));
				}
			});
			templets.addView(button);
		}
		if (!dto.templetList.isEmpty()) {
			// Simulates a tap on the first template button so the message box starts filled.
			templets.getChildAt(0).performClick();
		}
		contextView.findViewById(R.id.select_sms_formLayout).setVisibility(View.VISIBLE);
	}

	/**
	 * 查找用户所在位置（还没有定位时为餐厅）附近的地点，在附近地址画面中选择
	 */
	private void executeGetNearbyPlaceListTask() {
		// The nearby lookup is ignored until the order info has arrived.
		if (info == null) {
			return;
		}
		LocInfo loc = Loc.getLoc();
		// The current location from Loc wins; without one, the restaurant's position from the info
		// is used.
		double longitude = loc != null ? loc.getLoc().getLongitude() : info.longitude;
		double latitude = loc != null ? loc.getLoc().getLatitude() : info.latitude;
		final GetNearbyPlaceListTask task = new GetNearbyPlaceListTask(null, this, longitude, latitude,
				info.placeRadius, info.placeNum, info.placeKey);
		task.execute(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putInt("fromPage", ACTIVITY_ID);
				// The found places go to the next screen under "poilist", and the request code
				// routes its answer back to onActivityResult.
				bundle.putParcelableArrayList("poilist", task.list);
				ActivityUtil.jump(SelectSMSActivity.this, NearByAddressActivity.class, ACTIVITY_ID, bundle);
			}
		});
	}

	/**
	 * 选择的地点加在短信后面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for this request with data carries a "select" place.
		if (requestCode == ACTIVITY_ID && resultCode == Activity.RESULT_OK && data != null) {
			PoiLocation place = data.getParcelableExtra("select");
			// append adds to the existing text, so several places can be added one after another.
			etContent.append(getString(R.string.text_sms_place, place.getName(), place.getAddress()));
		}
	}

	/**
	 * 把短信交给短信应用；没有手机号时提示
	 */
	private void send() {
		EditText etPhone = (EditText) contextView.findViewById(R.id.select_sms_etPhone);
		String phone = etPhone.getText().toString().trim();
		if (CheckUtil.isEmpty(phone)) {
			ViewUtils.setError(etPhone, getString(R.string.text_info_sms_phone));
			return;
		}
		// The smsto URI addresses the number and the sms_body extra prefills the text; the user
		// still sends it from the messaging app.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", etContent.getText().toString());
		startActivity(intent);
	}
}
