/*
 * Extends the restaurant detail data with local fields: an id, the server timestamp, the fetch
 * time and a link. The id and the link start as empty strings and both times start at 0 until set.
 */
package com.fg114.main.app.data;

import com.fg114.main.service.dto.ResInfo2Data;

/**
 * 保存在本地的餐厅信息：餐厅详细的信息（ResInfo2Data）加上餐厅ID、服务器的时间戳、取得的时间和餐厅的网址
 */
public class RestaurantInfo extends ResInfo2Data {

	private String id = "";
	private long timestamp;
	private long lastUpdateTime;
	private String resLink = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getResLink() {
		return resLink;
	}

	public void setResLink(String resLink) {
		this.resLink = resLink;
	}
}
