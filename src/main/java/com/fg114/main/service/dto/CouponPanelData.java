/*
 * Describes a coupon panel: name, hint, claim button label, and an optional countdown controlled
 * by countDownTag and remainSeconds.
 */
package com.fg114.main.service.dto;

public class CouponPanelData {

	public String couponName;
	public String couponHint;
	public String uuid;
	/**
	 * 领取优惠券按钮名称
	 */
	public String btnName;

	/**
	 * 倒计时显示标记
	 */
	public boolean countDownTag;
	/**
	 * 倒计时提示
	 */
	public String countDownHint;
	/**
	 * 倒计时剩余秒数
	 */
	public long remainSeconds;
}
