/*
 * Holds a suggested-time message. text has no setter, while selectTime, hideConfirmButton and
 * detail can be changed after the user answers.
 */
package com.fg114.main.service.dto;

/**
 * 助理建议的用餐时间，用户可以确认或修改。确认后隐藏确认按钮，detail为用户选择的结果
 */
public class ChatMsgSelectTime {

	/** 助理的说明 */
	private String text = "";
	/** 建议（或用户选择）的时间（毫秒） */
	private long selectTime;
	/**
	 * Starts false, so the confirm button shows until a caller sets this.
	 */
	private boolean hideConfirmButton;
	/** 用户选择的结果 */
	private String detail = "";

	public String getText() {
		return text;
	}

	public long getSelectTime() {
		return selectTime;
	}

	public void setSelectTime(long selectTime) {
		this.selectTime = selectTime;
	}

	public boolean isHideConfirmButton() {
		return hideConfirmButton;
	}

	public void setHideConfirmButton(boolean hideConfirmButton) {
		this.hideConfirmButton = hideConfirmButton;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
