package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外卖店信息
 *
 * No screen reads its members yet: the shop's id and name.
 */
public class TakeoutInfoData2 implements Serializable {

	private String restId = ""; // 外卖店ID
	private String restName = ""; // 外卖店名称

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

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static TakeoutInfoData2 toBean(JSONObject jObj) {
		TakeoutInfoData2 data = new TakeoutInfoData2();
		try {
			if (jObj.has("restId")) {
				data.setRestId(jObj.getString("restId"));
			}
			if (jObj.has("restName")) {
				data.setRestName(jObj.getString("restName"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
