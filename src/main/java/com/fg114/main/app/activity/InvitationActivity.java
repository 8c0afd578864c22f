/*
 * Invitation screen. It reuses the order SMS screen as is and changes only the title after the
 * parent has built it.
 */
package com.fg114.main.app.activity;

import android.os.Bundle;

import com.fg114.main.R;
import com.fg114.main.app.activity.order.SelectSMSActivity;

/**
 * 短信邀请（首页功能，下订单后的链接orderwxinvite带orderId和邀请页htmlUrl）：与用短信发送订单是同一个画面，
 * 邀请页的地址加在短信后面
 */
public class InvitationActivity extends SelectSMSActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTvTitle().setText(R.string.text_title_invitation);
	}
}
