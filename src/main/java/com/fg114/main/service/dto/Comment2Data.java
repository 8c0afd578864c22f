package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅评论
 *
 * Serializable because screens pass it in a Bundle.
 */
public class Comment2Data implements Serializable {

	private String uuid = ""; // 评论ID

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static Comment2Data toBean(JSONObject jObj) {
		Comment2Data data = new Comment2Data();
		try {
			if (jObj.has("uuid")) {
				data.setUuid(jObj.getString("uuid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
