package com.fg114.main.service.dto;

import com.fg114.main.util.JsonUtils;

import java.io.Serializable;

/**
 * 站内信
 *
 * Parsed with JsonUtils.fromJson, so the field names are the JSON keys. typeTag 1 is a message in
 * the inbox, 2 one in the sent box. A uuid of "-1" marks the list's message row, whose text is the detail.
 */
public class UserMsgData implements Serializable {

	private String uuid = ""; // ID
	private int typeTag; // 1收件箱 2发件箱
	private boolean readTag; // 已读
	private boolean canReplyTag; // 可以回复
	private String title = ""; // 标题
	private String detail = ""; // 内容
	private long createTime; // 发送时间
	private String senderUserId = ""; // 发件人ID
	private String senderUserName = ""; // 发件人
	private String senderUserSmallPicUrl = ""; // 发件人头像
	private String receiverUserName = ""; // 收件人
	private String receiverUserSmallPicUrl = ""; // 收件人头像

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getTypeTag() {
		return typeTag;
	}

	public void setTypeTag(int typeTag) {
		this.typeTag = typeTag;
	}

	public boolean isReadTag() {
		return readTag;
	}

	public void setReadTag(boolean readTag) {
		this.readTag = readTag;
	}

	public boolean isCanReplyTag() {
		return canReplyTag;
	}

	public void setCanReplyTag(boolean canReplyTag) {
		this.canReplyTag = canReplyTag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public String getSenderUserName() {
		return senderUserName;
	}

	public void setSenderUserName(String senderUserName) {
		this.senderUserName = senderUserName;
	}

	public String getSenderUserSmallPicUrl() {
		return senderUserSmallPicUrl;
	}

	public void setSenderUserSmallPicUrl(String senderUserSmallPicUrl) {
		this.senderUserSmallPicUrl = senderUserSmallPicUrl;
	}

	public String getReceiverUserName() {
		return receiverUserName;
	}

	public void setReceiverUserName(String receiverUserName) {
		this.receiverUserName = receiverUserName;
	}

	public String getReceiverUserSmallPicUrl() {
		return receiverUserSmallPicUrl;
	}

	public void setReceiverUserSmallPicUrl(String receiverUserSmallPicUrl) {
		this.receiverUserSmallPicUrl = receiverUserSmallPicUrl;
	}

	/**
	 * 从JSON文本中获取站内信
	 *
	 * @return null when the text cannot be read
	 */
	public static UserMsgData toBean(String json) {
		return JsonUtils.fromJson(json, UserMsgData.class);
	}
}
