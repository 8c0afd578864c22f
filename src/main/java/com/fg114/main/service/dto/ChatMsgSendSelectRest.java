/*
 * Holds the restaurant and seat type the user picked, to be sent to the server. ChatMsgData joins
 * resName and roomText with a space for the text shown in the chat. selectRoomTypeTag starts at 0,
 * which is neither 1 nor 2.
 */
package com.fg114.main.service.dto;

/**
 * 用户从助理推荐的餐厅中选择的餐厅和座位类型（发送给服务器）
 */
public class ChatMsgSendSelectRest {

	private String restId = "";
	private String resName = "";
	/** 座位的名称（如大厅、包房） */
	private String roomText = "";
	/** 1大厅 2包房 */
	private int selectRoomTypeTag;

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getRoomText() {
		return roomText;
	}

	public void setRoomText(String roomText) {
		this.roomText = roomText;
	}

	public int getSelectRoomTypeTag() {
		return selectRoomTypeTag;
	}

	public void setSelectRoomTypeTag(int selectRoomTypeTag) {
		this.selectRoomTypeTag = selectRoomTypeTag;
	}
}
