/*
 * Wraps a single timestamp that marks a chat message selection, read and written only through its
 * accessors.
 */
package com.fg114.main.service.dto;

/**
 * 用于标识选择聊天消息
 * 
 *
 */
public class ChatMsgSendSelectTime {
	
	/**
	 * 值为0或负数表示不选
	 */
	long selectTime;

	public long getSelectTime() {
		return selectTime;
	}

	public void setSelectTime(long selectTime) {
		this.selectTime = selectTime;
	}

}
