package com.fg114.main.service.dto;

import java.io.Serializable;

/**
 * 报错的类型：名称、输入框的标题和键盘
 *
 * Parsed with JsonUtils.fromJson, so the field names are the JSON keys. Screens also make one by
 * hand (the meal price error, type "-999").
 */
public class ErrorReportTypeData implements Serializable {

	private String typeId = ""; // 类型ID
	private String typeName = ""; // 类型名称
	private String inputBoxTitle = ""; // 输入框的标题
	private int funcTag; // 功能标记（-999为就餐金额报错）
	private int keyboardTypeTag; // 键盘：1文字 2数字

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getInputBoxTitle() {
		return inputBoxTitle;
	}

	public void setInputBoxTitle(String inputBoxTitle) {
		this.inputBoxTitle = inputBoxTitle;
	}

	public int getFuncTag() {
		return funcTag;
	}

	public void setFuncTag(int funcTag) {
		this.funcTag = funcTag;
	}

	public int getKeyboardTypeTag() {
		return keyboardTypeTag;
	}

	public void setKeyboardTypeTag(int keyboardTypeTag) {
		this.keyboardTypeTag = keyboardTypeTag;
	}
}
