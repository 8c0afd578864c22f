/*
 * Configures one home-page button: label and colours, icon, a bubble count or hint with a
 * dot-style flag, and an action type with a script address or phone number.
 */
package com.fg114.main.service.dto;

public class MainPageBtnData {

	public String uuid;
	/**
	 * 按钮名称
	 */
	public String name;
	/**
	 * 按钮名称颜色(格式为:#FFFFFF)
	 */
	public String nameColor;
	/**
	 * 按钮图标地址
	 */
	public String iconUrl;
	/**
	 * 按钮背景颜色(格式为:#FFFFFF)
	 */
	public String bgColor;
	/**
	 * 气泡提示
	 */
	public int bubbleNum;
	/**
	 * 按钮动作类型
	 */
	public int actionTypeTag;
	/**
	 * 动作xsm脚本地址
	 */
	public String actionXmsUrl;
	/**
	 * 电话号码
	 */
	public String tel;
	
	/**
	 * 按钮右上角气泡样式标记
	 */
	public boolean bubbleDotStyleTag;
	/**
	 * 气泡提示
	 */
	public String hint;
}
