package com.fg114.main.service.dto;

import java.io.Serializable;

/**
 * 我的订单列表的一项（普通订单和团宴订单）
 *
 * Parsed with JsonUtils.fromJson, so the field names are the JSON keys. An order id of "-1" is
 * the list adapters' own status row, never an order of the server.
 */
public class OrderList2Data implements Serializable {

	private String orderId = ""; // 订单号
	private String restId = ""; // 餐厅ID
	private String restName = ""; // 餐厅名称（状态行时为显示的信息）
	private int statusTag; // 状态：1已下单 2已撤单 3已就餐（团宴：1已提交 2处理中 3已完成）
	private String statusName = ""; // 状态名
	private long reserveTime; // 就餐时间（毫秒）
	private long createTime; // 下单时间（毫秒）
	private int peopleNum; // 就餐人数
	private String roomTypeName = ""; // 大厅或包房
	private String partyTypeName = ""; // 宴会类型（团宴订单）

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRestId() {
		return restId;
	}

	public String getRestName() {
		return restName;
	}

	public void setRestName(String restName) {
		this.restName = restName;
	}

	public int getStatusTag() {
		return statusTag;
	}

	public String getStatusName() {
		return statusName;
	}

	public long getReserveTime() {
		return reserveTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getPeopleNum() {
		return peopleNum;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public String getPartyTypeName() {
		return partyTypeName;
	}
}
