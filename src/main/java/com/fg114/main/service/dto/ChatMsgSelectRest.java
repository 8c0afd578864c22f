/*
 * Holds an assistant's restaurant suggestion: its text, the restaurants offered, and the detail
 * filled in after the user chooses. Of these, only detail has a setter.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 助理推荐的餐厅（含实时的座位情况），用户从中选择一家。detail为用户选择的结果
 */
public class ChatMsgSelectRest {

	/** 助理的说明 */
	private String text = "";
	private List<RealTimeTableRestData> list = new ArrayList<RealTimeTableRestData>();
	/** 用户选择的结果 */
	private String detail = "";

	public String getText() {
		return text;
	}

	public List<RealTimeTableRestData> getList() {
		return list;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
