package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜品评论
 *
 * likeTypeTag: 1 好评, 2 一般, 3 差评. createTime is in milliseconds.
 */
public class DishCommentData implements Serializable {

	private String uuid = ""; // 评论ID
	private String userName = ""; // 评论人
	private long createTime; // 评论时间
	private String detail = ""; // 评论内容
	private int likeTypeTag; // 评价类型

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getLikeTypeTag() {
		return likeTypeTag;
	}

	public void setLikeTypeTag(int likeTypeTag) {
		this.likeTypeTag = likeTypeTag;
	}

	/**
	 * 从JSON文本中获取对象信息
	 *
	 * Takes the text rather than a JSONObject because a dish carries its newest comment as JSON
	 * text (DishData.getCommentData). Present keys are copied and absent keys keep their defaults.
	 *
	 * @return null when the text is null, empty or not a readable comment object
	 */
	public static DishCommentData toBean(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		DishCommentData data = new DishCommentData();
		try {
			JSONObject jObj = new JSONObject(json);
			if (jObj.has("uuid")) {
				data.setUuid(jObj.getString("uuid"));
			}
			if (jObj.has("userName")) {
				data.setUserName(jObj.getString("userName"));
			}
			if (jObj.has("createTime")) {
				data.setCreateTime(jObj.getLong("createTime"));
			}
			if (jObj.has("detail")) {
				data.setDetail(jObj.getString("detail"));
			}
			if (jObj.has("likeTypeTag")) {
				data.setLikeTypeTag(jObj.getInt("likeTypeTag"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
