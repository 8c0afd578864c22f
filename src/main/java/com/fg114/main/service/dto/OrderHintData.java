/*
 * One booking summary: restaurant and order ids, a numeric status code with its name, time, room
 * and people count as text, address, eater, icon, coupon id and buttons.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class OrderHintData {

	public String restId;
	public String restName;
	public String orderId;
	public int statusTag;
	public String statusName;
	public String reserveTime;
	public String roomTypeName;
	public String peopleNum;
	public String restAddress;
	public String eaterName;
	public String eaterTel;
	public String iconUrl;
	/**
	 * 相关优惠券ID
	 */
	public String cashCouponId;
	
	public List<OrderHintBtnData> btnList; // 订座状态按钮列表
	
}
