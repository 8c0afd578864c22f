/*
 * Holds one discounted restaurant with its cash coupon and cash-back details, and fills it from a
 * server JSON object in toBean. toBean tests each of the fourteen keys with has() and copies the
 * value through the matching setter onto a fresh instance. Absent keys keep "" or 0. The first
 * value that cannot be read makes the whole result null. All coupon amounts are display strings,
 * and only the two validity times are numbers.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 吃喝玩乐（优惠）餐厅：现金券及返现信息
 *
 * Serializable because screens pass it in a Bundle. A row whose restId is "-1" is the
 * message row the list adapters append; its detail holds the message. The coupon times are
 * in milliseconds.
 */
public class SpecialRestData implements Serializable {

	private String restId = ""; // 餐厅ID
	private String restName = ""; // 餐厅名称
	private String restPicUrl = ""; // 餐厅图片
	private String detail = ""; // 详情
	private String couponId = ""; // 现金券ID
	/**
	 * Value, price and discount are all strings read with getString, so comparing or adding them
	 * needs parsing first.
	 */
	private String couponValue = ""; // 现金券面值
	private String couponUnitPrice = ""; // 现金券售价
	private String couponDiscount = ""; // 折扣
	private String couponUseDescription = ""; // 使用说明
	private String couponUseHint = ""; // 使用提示
	/**
	 * Both times are read with getLong and stay 0 when absent. A zero begin or end time may mean
	 * the key was missing rather than sent.
	 */
	private long couponUserBeginTime; // 有效期开始
	private long couponUserEndTime; // 有效期结束
	/**
	 * The two cash-back texts are independent of the coupon fields, so a row can carry either kind
	 * of offer or both.
	 */
	private String gefxRegion = ""; // 返现区域
	private String gefxDescription = ""; // 返现说明

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getRestName() {
		return restName;
	}

	public void setRestName(String restName) {
		this.restName = restName;
	}

	public String getRestPicUrl() {
		return restPicUrl;
	}

	public void setRestPicUrl(String restPicUrl) {
		this.restPicUrl = restPicUrl;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	public String getCouponUnitPrice() {
		return couponUnitPrice;
	}

	public void setCouponUnitPrice(String couponUnitPrice) {
		this.couponUnitPrice = couponUnitPrice;
	}

	public String getCouponDiscount() {
		return couponDiscount;
	}

	public void setCouponDiscount(String couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public String getCouponUseDescription() {
		return couponUseDescription;
	}

	public void setCouponUseDescription(String couponUseDescription) {
		this.couponUseDescription = couponUseDescription;
	}

	public String getCouponUseHint() {
		return couponUseHint;
	}

	public void setCouponUseHint(String couponUseHint) {
		this.couponUseHint = couponUseHint;
	}

	public long getCouponUserBeginTime() {
		return couponUserBeginTime;
	}

	public void setCouponUserBeginTime(long couponUserBeginTime) {
		this.couponUserBeginTime = couponUserBeginTime;
	}

	public long getCouponUserEndTime() {
		return couponUserEndTime;
	}

	public void setCouponUserEndTime(long couponUserEndTime) {
		this.couponUserEndTime = couponUserEndTime;
	}

	public String getGefxRegion() {
		return gefxRegion;
	}

	public void setGefxRegion(String gefxRegion) {
		this.gefxRegion = gefxRegion;
	}

	public String getGefxDescription() {
		return gefxDescription;
	}

	public void setGefxDescription(String gefxDescription) {
		this.gefxDescription = gefxDescription;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static SpecialRestData toBean(JSONObject jObj) {
		// A fresh object per call, so parsed rows never share state.
		SpecialRestData data = new SpecialRestData();
		try {
			// A restaurant row from the server carries its id here. A row whose id is "-1" is the
			// adapters' message row, and its detail holds the message.
			if (jObj.has("restId")) {
				data.setRestId(jObj.getString("restId"));
			}
			if (jObj.has("restName")) {
				data.setRestName(jObj.getString("restName"));
			}
			if (jObj.has("restPicUrl")) {
				data.setRestPicUrl(jObj.getString("restPicUrl"));
			}
			// detail is copied like any other string. Whether it is a description or a message
			// depends on restId, not on this method.
			if (jObj.has("detail")) {
				data.setDetail(jObj.getString("detail"));
			}
			if (jObj.has("couponId")) {
				data.setCouponId(jObj.getString("couponId"));
			}
			if (jObj.has("couponValue")) {
				data.setCouponValue(jObj.getString("couponValue"));
			}
			if (jObj.has("couponUnitPrice")) {
				data.setCouponUnitPrice(jObj.getString("couponUnitPrice"));
			}
			if (jObj.has("couponDiscount")) {
				data.setCouponDiscount(jObj.getString("couponDiscount"));
			}
			if (jObj.has("couponUseDescription")) {
				data.setCouponUseDescription(jObj.getString("couponUseDescription"));
			}
			if (jObj.has("couponUseHint")) {
				data.setCouponUseHint(jObj.getString("couponUseHint"));
			}
			// Example: {"restId":"501","couponValue":"50","couponUserBeginTime":1000} gives restId
			// "501", couponValue "50" and a begin time of 1000, while the end time stays 0 and
			// every other string stays "".
			if (jObj.has("couponUserBeginTime")) {
				data.setCouponUserBeginTime(jObj.getLong("couponUserBeginTime"));
			}
			// An end time sent as a non-numeric string throws here and voids the row, including
			// the fields already read.
			if (jObj.has("couponUserEndTime")) {
				data.setCouponUserEndTime(jObj.getLong("couponUserEndTime"));
			}
			if (jObj.has("gefxRegion")) {
				data.setGefxRegion(jObj.getString("gefxRegion"));
			}
			if (jObj.has("gefxDescription")) {
				data.setGefxDescription(jObj.getString("gefxDescription"));
			}
		} catch (JSONException e) {
			// Only the stack trace is printed. The remaining keys are skipped and the partly
			// filled object is thrown away.
			e.printStackTrace();
			data = null;
		}
		// Callers receive null on failure and must check for it before reading any field.
		return data;
	}
}
