/*
 * Shows one cash coupon or discount set passed as the serialized "content" extra. Each text field
 * is filled through show, which hides any field whose text CheckUtil counts as empty. The title
 * depends on the coupon's type tag.
 */
package com.fg114.main.app.activity.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.service.dto.UserCashCouponData;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;

/**
 * 我的现金券（或优惠套餐）的详细：列表交来的券（content）的餐厅、名称、面值、张数、有效期、状态和使用说明
 */
public class UserCashDetailActivity extends MainFrameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(817);
		Bundle bundle = getIntent().getExtras();
		// The caller's fromPage value is returned as the result code.
		setResult(bundle.getInt("fromPage"));
		UserCashCouponData data = (UserCashCouponData) bundle.getSerializable("content");

		// A type tag of 2 picks the discount title; every other value picks the cash coupon title.
		getTvTitle().setText(data.getTypeTag() == 2 ? R.string.text_title_discount_title : R.string.text_title_user_crash);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);
		View contextView = LayoutInflater.from(this).inflate(R.layout.user_cash_detail, null);
		show(contextView, R.id.user_cash_detail_tvRestName, data.getRestName());
		show(contextView, R.id.user_cash_detail_tvName, data.getName());
		show(contextView, R.id.user_cash_detail_tvValue, data.getCouponValue());
		// Total and remaining counts are combined into one formatted resource string.
		show(contextView, R.id.user_cash_detail_tvNum,
				getString(R.string.text_user_cash_num, data.getTotalNum(), data.getRemainNum()));
		// Begin and end times are long values, each formatted as yyyy/MM/dd and placed into one
		// validity string.
		show(contextView, R.id.user_cash_detail_tvValidity, getString(R.string.text_user_cash_validity,
				ConvertUtil.convertLongToDateString(data.getUserBeginTime(), "yyyy/MM/dd"),
				ConvertUtil.convertLongToDateString(data.getUserEndTime(), "yyyy/MM/dd")));
		show(contextView, R.id.user_cash_detail_tvState, data.getStateName());
		show(contextView, R.id.user_cash_detail_tvDetail, data.getDetail());
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * 显示文字，没有时隐藏
	 */
	private static void show(View contextView, int id, String text) {
		// Sets the text first, then hides the view when CheckUtil.isEmpty is true for that text,
		// so fields the coupon lacks take no space.
		TextView tv = (TextView) contextView.findViewById(id);
		tv.setText(text);
		tv.setVisibility(CheckUtil.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
