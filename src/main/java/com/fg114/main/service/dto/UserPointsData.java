package com.fg114.main.service.dto;

import java.io.Serializable;

/**
 * 用户的一条秘币（积分）记录
 *
 * Parsed with JsonUtils.fromJson, so the field names are the JSON keys. A uuid of "-1" marks
 * the list's message row, whose text is the description.
 */
public class UserPointsData implements Serializable {

	private String uuid = ""; // 记录ID
	private long createTime; // 时间
	private int gainCoinsNum; // 得到（负数为用掉）的秘币
	private int currentCoinsNum; // 之后的秘币数
	private String description = ""; // 说明

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getGainCoinsNum() {
		return gainCoinsNum;
	}

	public void setGainCoinsNum(int gainCoinsNum) {
		this.gainCoinsNum = gainCoinsNum;
	}

	public int getCurrentCoinsNum() {
		return currentCoinsNum;
	}

	public void setCurrentCoinsNum(int currentCoinsNum) {
		this.currentCoinsNum = currentCoinsNum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
