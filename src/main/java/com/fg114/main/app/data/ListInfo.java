/*
 * Carries the version and last fetch time shared by the channel, region, district and hot district
 * holders that extend it; both fields start at 0.
 */
package com.fg114.main.app.data;

/**
 * 保存在本地的列表（热门商区、频道、地域、商区）的共通项目：
 * timestamp为服务器上列表的版本，lastUpdateTime为最后一次从服务器取得的时间（毫秒，0为没有取得过）
 */
public class ListInfo {

	private long timestamp;
	private long lastUpdateTime;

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
}
