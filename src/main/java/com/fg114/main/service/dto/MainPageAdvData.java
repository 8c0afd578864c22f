package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页广告
 *
 * No screen reads its members yet; it carries the same three keys as the main-page advert of
 * the newer pages: its ID, its picture and the XMS address opened on click.
 */
public class MainPageAdvData implements Serializable {

	private String uuid = ""; // 广告UUID
	private String picUrl = ""; // 广告图片地址
	private String actionXmsUrl = ""; // 点击动作，XMS地址

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getActionXmsUrl() {
		return actionXmsUrl;
	}

	public void setActionXmsUrl(String actionXmsUrl) {
		this.actionXmsUrl = actionXmsUrl;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static MainPageAdvData toBean(JSONObject jObj) {
		MainPageAdvData data = new MainPageAdvData();
		try {
			if (jObj.has("uuid")) {
				data.setUuid(jObj.getString("uuid"));
			}
			if (jObj.has("picUrl")) {
				data.setPicUrl(jObj.getString("picUrl"));
			}
			if (jObj.has("actionXmsUrl")) {
				data.setActionXmsUrl(jObj.getString("actionXmsUrl"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
