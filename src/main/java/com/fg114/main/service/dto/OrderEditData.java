/*
 * Holds the editable booking fields: order id, party size, reserve time in milliseconds, room and
 * hall choices, booker details, a forOtherTag flag and separate eater details.
 */
package com.fg114.main.service.dto;

/**
 * 订座信息校验项
 *
 */
public class OrderEditData {

	public String orderId;
	public int peopleNum;
	public long reserveTime;
	public boolean selRoomTag;
	public boolean acceptHallTag;
	public String bookerName;
	public int bookerSexTag;
	public String bookerTel;
	public String memo;
	public boolean forOtherTag;
	public String eaterName;
	public int eaterSexTag;
	public String eaterTel;
	
	
	/**
	 * 单元测试
	 */
	public void unitTest() {
		// Overwrites every field with fixed sample values. reserveTime is set from
		// System.currentTimeMillis(), so each call gives a different time while the other fields
		// stay the same.
		orderId = "1234567890";
		peopleNum = 9;
		reserveTime = System.currentTimeMillis();
		selRoomTag = false;
		acceptHallTag = false;
		bookerName = "测试";
		bookerSexTag = 1;
		bookerTel = "11111111111";
		memo = "ceshiceshi";
		forOtherTag = true;
		eaterName = "测试1";
		eaterSexTag = 0;
		eaterTel = "00000000000";
	}
}
