/*
 * Reads the result of entering the chat room from JSON, including messages already waiting, which
 * ChatMsgListDto parses.
 */
package com.fg114.main.service.dto;

import org.json.JSONObject;

/**
 * 进入聊天室的结果：是否可以使用在线服务（不可以时msg为提示），取新消息的间隔和还没有收到的消息
 */
public class ChatRoomCreateData {

	private boolean canOnlineServiceTag;
	private String msg = "";
	/** 取新消息的间隔（毫秒） */
	private int clientRefreshInterval;
	private ChatMsgListDto msgListDto;

	public boolean isCanOnlineServiceTag() {
		return canOnlineServiceTag;
	}

	public void setCanOnlineServiceTag(boolean canOnlineServiceTag) {
		this.canOnlineServiceTag = canOnlineServiceTag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getClientRefreshInterval() {
		return clientRefreshInterval;
	}

	public void setClientRefreshInterval(int clientRefreshInterval) {
		this.clientRefreshInterval = clientRefreshInterval;
	}

	public ChatMsgListDto getMsgListDto() {
		return msgListDto;
	}

	public void setMsgListDto(ChatMsgListDto msgListDto) {
		this.msgListDto = msgListDto;
	}

	/**
	 * 从JSONObject中获取对象信息
	 */
	public static ChatRoomCreateData toBean(JSONObject jObj) {
		ChatRoomCreateData dto = new ChatRoomCreateData();
		// Absent or mistyped scalar keys take the opt defaults: false, an empty msg and an
		// interval of 0. A missing canOnlineServiceTag therefore reads as false.
		dto.setCanOnlineServiceTag(jObj.optBoolean("canOnlineServiceTag"));
		dto.setMsg(jObj.optString("msg"));
		dto.setClientRefreshInterval(jObj.optInt("clientRefreshInterval"));
		// msgListDto stays null when the key is absent, so callers must check it before reading
		// the list.
		if (jObj.has("msgListDto")) {
			dto.setMsgListDto(ChatMsgListDto.toBean(jObj.optJSONObject("msgListDto")));
		}
		return dto;
	}
}
