package com.fg114.main.service.dto;

import java.io.Serializable;

/**
 * 账户余额的一条收支记录
 *
 * Parsed with JsonUtils.fromJson, so the field names are the JSON keys. A uuid of "-1" marks
 * the list's message row, whose text is the description.
 */
public class UserAccountInOutData implements Serializable {

	private String uuid = ""; // 记录ID
	private long createTime; // 时间
	private String typeName = ""; // 收入或支出（含金额）
	private String description = ""; // 说明
	private String remainMoney = ""; // 之后的余额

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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRemainMoney() {
		return remainMoney;
	}

	public void setRemainMoney(String remainMoney) {
		this.remainMoney = remainMoney;
	}
}
