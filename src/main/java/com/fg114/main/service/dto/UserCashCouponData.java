/*
 * Describes one cash coupon or meal-combo entry; the same type serves both a held coupon and a
 * purchase order, and Gson fills it by field name. Counts and money amounts are strings, ready to
 * show as they are, while times are longs. Any time the response omits stays 0.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

/**
 * 用户的现金券或优惠套餐（持有的券，或一次购买的订单）
 *
 * Parsed with JsonUtils.fromJson, so the field names are the JSON keys. typeTag 1 is a cash coupon,
 * 2 a meal combo. A uuid of "-1" marks the list's message row, whose text is the detail.
 */
public class UserCashCouponData implements Serializable {

	private String uuid = ""; // ID
	/**
	 * Stays 0 when the response omits it, and 0 matches neither 1 nor 2, so code that branches on
	 * the kind takes neither path.
	 */
	private int typeTag; // 1现金券 2优惠套餐
	private String name = ""; // 券或套餐的名称
	private String restName = ""; // 餐厅名称
	/**
	 * Both counts are text, so they must be parsed before any arithmetic or comparison. For
	 * example, "10" sorts before "3" as a string.
	 */
	private String totalNum = ""; // 张数
	private String remainNum = ""; // 可使用的张数
	/**
	 * The three times are longs that default to 0. userBeginTime and userEndTime bound the
	 * validity window.
	 */
	private long couponCreateTime; // 取得（下单）时间
	private long userBeginTime; // 有效期开始
	private long userEndTime; // 有效期结束
	private String stateName = ""; // 状态
	private String detail = ""; // 使用说明
	private String orderNum = ""; // 订单号
	/**
	 * Face value, unit price and actual payment are strings, so for example unitPrice "50" must be
	 * parsed before it can be multiplied by buyNum 2.
	 */
	private String couponValue = ""; // 面值
	private String unitPrice = ""; // 单价
	/**
	 * An int, unlike totalNum and remainNum, so it can be used in arithmetic without parsing.
	 */
	private int buyNum; // 购买张数
	private String actualPay = ""; // 实付金额
	private long payTime; // 支付时间，未支付为0
	/**
	 * Both flags default to false, so an entry whose response lacks them offers neither paying nor
	 * viewing.
	 */
	private boolean canPayTag; // 可以付款
	private boolean canViewTag; // 可以查看券

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getTypeTag() {
		return typeTag;
	}

	public void setTypeTag(int typeTag) {
		this.typeTag = typeTag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRestName() {
		return restName;
	}

	public void setRestName(String restName) {
		this.restName = restName;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(String remainNum) {
		this.remainNum = remainNum;
	}

	public long getCouponCreateTime() {
		return couponCreateTime;
	}

	public void setCouponCreateTime(long couponCreateTime) {
		this.couponCreateTime = couponCreateTime;
	}

	public long getUserBeginTime() {
		return userBeginTime;
	}

	public void setUserBeginTime(long userBeginTime) {
		this.userBeginTime = userBeginTime;
	}

	public long getUserEndTime() {
		return userEndTime;
	}

	public void setUserEndTime(long userEndTime) {
		this.userEndTime = userEndTime;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getActualPay() {
		return actualPay;
	}

	public void setActualPay(String actualPay) {
		this.actualPay = actualPay;
	}

	public long getPayTime() {
		return payTime;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public boolean isCanPayTag() {
		return canPayTag;
	}

	public void setCanPayTag(boolean canPayTag) {
		this.canPayTag = canPayTag;
	}

	public boolean isCanViewTag() {
		return canViewTag;
	}

	public void setCanViewTag(boolean canViewTag) {
		this.canViewTag = canViewTag;
	}
}
