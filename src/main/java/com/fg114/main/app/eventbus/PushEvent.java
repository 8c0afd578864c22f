/*
 * Wraps one received push payload, set once in the constructor and read back through getApnsData.
 */
package com.fg114.main.app.eventbus;

import com.fg114.main.service.ndto.ApnsData;

/**
 * 收到推送消息的事件（首页接收）
 */
public class PushEvent {

	private ApnsData apnsData;

	public PushEvent(ApnsData apnsData) {
		this.apnsData = apnsData;
	}

	public ApnsData getApnsData() {
		return apnsData;
	}
}
