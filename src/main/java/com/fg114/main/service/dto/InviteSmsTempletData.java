package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请短信模板
 *
 * A template has a name to pick it by and the text itself, filled in by the server for the order.
 */
public class InviteSmsTempletData implements Serializable {

	private String name = ""; // 模板名称
	private String content = ""; // 短信内容

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static InviteSmsTempletData toBean(JSONObject jObj) {
		InviteSmsTempletData data = new InviteSmsTempletData();
		try {
			if (jObj.has("name")) {
				data.setName(jObj.getString("name"));
			}
			if (jObj.has("content")) {
				data.setContent(jObj.getString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
