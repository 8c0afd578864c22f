package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索提示中订座部分的信息
 *
 * No screen reads its members yet: it carries the party size and reserve time (in
 * milliseconds) offered for the booking, the same keys the booking form uses.
 */
public class OrderSelInfo implements Serializable {

	private int peopleNum; // 就餐人数
	private long reserveTime; // 就餐时间

	public int getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(int peopleNum) {
		this.peopleNum = peopleNum;
	}

	public long getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(long reserveTime) {
		this.reserveTime = reserveTime;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static OrderSelInfo toBean(JSONObject jObj) {
		OrderSelInfo data = new OrderSelInfo();
		try {
			if (jObj.has("peopleNum")) {
				data.setPeopleNum(jObj.getInt("peopleNum"));
			}
			if (jObj.has("reserveTime")) {
				data.setReserveTime(jObj.getLong("reserveTime"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
