/*
 * Represents one chat message, parses received messages from JSON, and turns what the user sends
 * into a display message of its own. sendDataToChatMsgData maps the send type numbers onto display
 * types. Local voice -1 becomes 3, and every other send type becomes a text message 1 whose detail
 * is built from the sent object. timeText and restText supply the wording shared by those text
 * messages and the confirm lines.
 */
package com.fg114.main.service.dto;

import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 一条聊天消息。data为消息内容的JSON，它的类型由dataTypeTag决定：
 * 1文字（ChatMsgSendText），3语音（ChatMsgVoice），4建议的时间（ChatMsgSelectTime），
 * 5推荐的餐厅（ChatMsgSelectRest）。
 * 发送时的类型另有一套：1文字，2选择的时间（ChatMsgSendSelectTime），3选择的餐厅
 * （ChatMsgSendSelectRest），-1本机的语音。
 */
public class ChatMsgData {

	private String uuid = "";
	/** 是否为用户自己发送的消息 */
	private boolean myMsgTag;
	private String senderName = "";
	private String senderPicUrl = "";
	private int dataTypeTag;
	private String data = "";

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean isMyMsgTag() {
		return myMsgTag;
	}

	public void setMyMsgTag(boolean myMsgTag) {
		this.myMsgTag = myMsgTag;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderPicUrl() {
		return senderPicUrl;
	}

	public void setSenderPicUrl(String senderPicUrl) {
		this.senderPicUrl = senderPicUrl;
	}

	public int getDataTypeTag() {
		return dataTypeTag;
	}

	public void setDataTypeTag(int dataTypeTag) {
		this.dataTypeTag = dataTypeTag;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 从JSONObject中获取对象信息（data为对象时保存它的JSON文本）
	 */
	public static ChatMsgData toBean(JSONObject jObj) {
		ChatMsgData dto = new ChatMsgData();
		try {
			if (jObj.has("uuid")) {dto.setUuid(jObj.getString("uuid"));}
			if (jObj.has("myMsgTag")) {dto.setMyMsgTag(jObj.getBoolean("myMsgTag"));}
			if (jObj.has("senderName")) {dto.setSenderName(jObj.getString("senderName"));}
			if (jObj.has("senderPicUrl")) {dto.setSenderPicUrl(jObj.getString("senderPicUrl"));}
			if (jObj.has("dataTypeTag")) {dto.setDataTypeTag(jObj.getInt("dataTypeTag"));}
			// get(...).toString() keeps data whether the server sends it as a nested object or as
			// a string, so data holds JSON text to be parsed into the class dataTypeTag picks.
			if (jObj.has("data")) {dto.setData(jObj.get("data").toString());}
		} catch (Exception e) {
			ActivityUtil.saveException(e, "ChatMsgData.toBean JSONObject= " + jObj);
			dto = null;
		}
		return dto;
	}

	/**
	 * 发送给服务器的消息内容
	 */
	public static String sendDataToString(int dataTypeTag, Object data) {
		return JsonUtils.toJson(data);
	}

	/**
	 * 把发送的内容做成本机消息列表中的一条消息：语音（-1）为语音消息，其他为文字
	 */
	public static ChatMsgData sendDataToChatMsgData(int dataTypeTag, Object data) {
		ChatMsgData msg = new ChatMsgData();
		// A fresh random uuid for each local message.
		msg.setUuid(UUID.randomUUID().toString());
		msg.setMyMsgTag(true);
		if (dataTypeTag == -1) {
			msg.setDataTypeTag(3);
			msg.setData(JsonUtils.toJson(data));
			return msg;
		}
		ChatMsgSendText text = new ChatMsgSendText();
		// data must be the class for its tag: 2 ChatMsgSendSelectTime, 3 ChatMsgSendSelectRest,
		// and ChatMsgSendText for any other tag. Otherwise the cast throws ClassCastException.
		if (dataTypeTag == 2) {
			text.setDetail(timeText(((ChatMsgSendSelectTime) data).getSelectTime()));
		} else if (dataTypeTag == 3) {
			text.setDetail(restText((ChatMsgSendSelectRest) data));
		} else {
			text.setDetail(((ChatMsgSendText) data).getDetail());
		}
		msg.setDataTypeTag(1);
		msg.setData(JsonUtils.toJson(text));
		return msg;
	}

	/**
	 * 选择了时间后显示在建议时间的消息中的文字
	 */
	public static String getConfirmInfoFromSelectTime(long selectTime) {
		return "已选择：" + timeText(selectTime);
	}

	/**
	 * 选择了餐厅后显示在推荐餐厅的消息中的文字
	 */
	public static String getConfirmInfoFromSelectRes(ChatMsgSendSelectRest selectRest) {
		return "已选择：" + restText(selectRest);
	}

	/**
	 * 时间的文字（北京时间），如"12月06日 18:00"
	 */
	public static String timeText(long time) {
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
		// Formatted in GMT+8 whatever the device zone; for example, time 0 gives "01月01日 08:00". A
		// new formatter is made on each call, so no formatter is shared between threads.
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return format.format(new Date(time));
	}

	private static String restText(ChatMsgSendSelectRest selectRest) {
		return selectRest.getResName() + " " + selectRest.getRoomText();
	}
}
