/*
 * Holds one restaurant comment with its ratings, an optional dish and picture, and a list of
 * replies, and builds it from JSON in toBean. Replies use the same class, and toBean calls itself
 * once per array entry, so nested reply lists are read to any depth. Each string starts empty and
 * each number at 0, so a screen can show a comment whose JSON leaves out fields.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅评论：评论人、时间、内容、评分（喜欢与否，口味、环境、服务），上传的图片和网友的回复
 *
 * Serializable because screens pass it in a Bundle. A reply is a Comment2Data too (user, time,
 * detail). createTime is in milliseconds.
 */
public class Comment2Data implements Serializable {

	private String uuid = ""; // 评论ID
	private String userName = ""; // 评论人
	private long createTime; // 评论时间
	private String detail = ""; // 评论内容
	private boolean likeTag; // 是否喜欢
	private int overallNum; // 总评分（0为没有评分）
	private int tasteNum; // 口味
	private int envNum; // 环境
	private int serviceNum; // 服务
	private String foodName = ""; // 评论的菜（没有时为空）
	private String picUrl = ""; // 上传的图片（没有时为空）
	/**
	 * Starts as an empty list, so getReplyList can be appended to without a null check.
	 */
	private List<Comment2Data> replyList = new ArrayList<Comment2Data>(); // 回复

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

	public boolean isLikeTag() {
		return likeTag;
	}

	public void setLikeTag(boolean likeTag) {
		this.likeTag = likeTag;
	}

	public int getOverallNum() {
		return overallNum;
	}

	public void setOverallNum(int overallNum) {
		this.overallNum = overallNum;
	}

	public int getTasteNum() {
		return tasteNum;
	}

	public void setTasteNum(int tasteNum) {
		this.tasteNum = tasteNum;
	}

	public int getEnvNum() {
		return envNum;
	}

	public void setEnvNum(int envNum) {
		this.envNum = envNum;
	}

	public int getServiceNum() {
		return serviceNum;
	}

	public void setServiceNum(int serviceNum) {
		this.serviceNum = serviceNum;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public List<Comment2Data> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<Comment2Data> replyList) {
		this.replyList = replyList;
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
			if (jObj.has("userName")) {
				data.setUserName(jObj.getString("userName"));
			}
			if (jObj.has("createTime")) {
				// Read as a long, so millisecond values beyond the int range fit.
				data.setCreateTime(jObj.getLong("createTime"));
			}
			if (jObj.has("detail")) {
				data.setDetail(jObj.getString("detail"));
			}
			if (jObj.has("likeTag")) {
				data.setLikeTag(jObj.getBoolean("likeTag"));
			}
			if (jObj.has("overallNum")) {
				// getInt also accepts a numeric string such as "4", and cuts a decimal such as 4.5
				// down to 4.
				data.setOverallNum(jObj.getInt("overallNum"));
			}
			if (jObj.has("tasteNum")) {
				data.setTasteNum(jObj.getInt("tasteNum"));
			}
			if (jObj.has("envNum")) {
				data.setEnvNum(jObj.getInt("envNum"));
			}
			if (jObj.has("serviceNum")) {
				data.setServiceNum(jObj.getInt("serviceNum"));
			}
			if (jObj.has("foodName")) {
				data.setFoodName(jObj.getString("foodName"));
			}
			if (jObj.has("picUrl")) {
				data.setPicUrl(jObj.getString("picUrl"));
			}
			// A null or absent replyList keeps the empty list; replies are appended in array
			// order.
			if (jObj.has("replyList") && !jObj.isNull("replyList")) {
				JSONArray jsonArray = jObj.getJSONArray("replyList");
				// An entry that is not an object makes getJSONObject throw, which sets the whole
				// comment to null. A reply whose own fields fail is caught inside the nested call
				// and added as a null entry.
				for (int i = 0; i < jsonArray.length(); i++) {
					data.getReplyList().add(toBean(jsonArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The partly filled object is discarded rather than returned.
			data = null;
		}
		return data;
	}
}
