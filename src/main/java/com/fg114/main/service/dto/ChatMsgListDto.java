/*
 * Parses the "list" array of chat messages in array order; a missing array gives an empty list.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天消息列表（按发送时间的先后）
 */
public class ChatMsgListDto {

	private List<ChatMsgData> list = new ArrayList<ChatMsgData>();

	public List<ChatMsgData> getList() {
		return list;
	}

	public void setList(List<ChatMsgData> list) {
		this.list = list;
	}

	/**
	 * 从JSONObject中获取对象信息，不能解析的消息不加入列表
	 */
	public static ChatMsgListDto toBean(JSONObject jObj) {
		ChatMsgListDto dto = new ChatMsgListDto();
		JSONArray array = jObj.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			// A non-object entry gives null here, which ChatMsgData.toBean turns into a null
			// result that is skipped.
			ChatMsgData data = ChatMsgData.toBean(array.optJSONObject(i));
			if (data != null) {
				dto.getList().add(data);
			}
		}
		return dto;
	}
}
