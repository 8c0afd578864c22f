/*
 * Holds one text message body, which starts as an empty string.
 */
package com.fg114.main.service.dto;

/**
 * 文字聊天消息（发送的文字和助理回复的文字都用它）
 */
public class ChatMsgSendText {

	/** 文字内容 */
	private String detail = "";

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
