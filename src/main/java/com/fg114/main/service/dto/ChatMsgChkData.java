/*
 * Carries the result of a check for new chat messages, read from JSON by toBean.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 后台检查新消息的结果：是否有新消息，通知的标题和下次检查的间隔
 */
public class ChatMsgChkData implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean haveMsgTag;
	private String title = "";
	/** 下次检查的间隔（毫秒） */
	private long clientRefreshInterval;

	public boolean isHaveMsgTag() {
		return haveMsgTag;
	}

	public void setHaveMsgTag(boolean haveMsgTag) {
		this.haveMsgTag = haveMsgTag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getClientRefreshInterval() {
		return clientRefreshInterval;
	}

	public void setClientRefreshInterval(long clientRefreshInterval) {
		this.clientRefreshInterval = clientRefreshInterval;
	}

	/**
	 * 从JSONObject中获取对象信息
	 */
	public static ChatMsgChkData toBean(JSONObject jObj) {
		ChatMsgChkData dto = new ChatMsgChkData();
		// Missing keys, and values of a type that cannot be converted, fall back to the opt
		// defaults: false, an empty title and an interval of 0. A null jObj throws.
		dto.setHaveMsgTag(jObj.optBoolean("haveMsgTag"));
		dto.setTitle(jObj.optString("title"));
		dto.setClientRefreshInterval(jObj.optLong("clientRefreshInterval"));
		return dto;
	}
}
