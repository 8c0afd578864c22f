/*
 * Holds a voice message's display text and voice key, both starting as empty strings rather than
 * null.
 */
package com.fg114.main.service.dto;

/**
 * 语音聊天消息
 */
public class ChatMsgVoice {

	/** 显示的文字 */
	private String text = "";
	/** 语音文件（本机发送的语音为文件路径） */
	private String voiceKey = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getVoiceKey() {
		return voiceKey;
	}

	public void setVoiceKey(String voiceKey) {
		this.voiceKey = voiceKey;
	}
}
