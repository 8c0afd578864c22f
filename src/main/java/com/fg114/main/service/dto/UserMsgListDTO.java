/*
 * Wraps one page of messages. toBean_2 turns the org.json object back into text and lets JsonUtils
 * map that text onto this class by field name.
 */
package com.fg114.main.service.dto;

import com.fg114.main.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 站内信列表的一页（新的在前）
 */
public class UserMsgListDTO extends BaseDTO {

	private List<UserMsgData> list = new ArrayList<UserMsgData>();

	public List<UserMsgData> getList() {
		return list;
	}

	public void setList(List<UserMsgData> list) {
		this.list = list;
	}

	/**
	 * 从JSONObject中获取列表
	 *
	 * @return null when the object cannot be read
	 */
	public static UserMsgListDTO toBean_2(JSONObject jObj) {
		return JsonUtils.fromJson(jObj.toString(), UserMsgListDTO.class);
	}
}
