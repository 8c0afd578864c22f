/*
 * One restaurant-page button: label, action type, action script address, icon and phone number.
 */
package com.fg114.main.service.dto;

public class RestPageFuncBtnData {
	
	public String name;
	
    /**
     * 按钮动作类型
     */
	public int actionTypeTag;
	/**
	 * 动作xsm脚本地址
	 */
	public String actionXmsUrl;
	/**
	 * 图标地址
	 */
	public String iconUrl;
	/**
	 * 电话号码
	 */
	public String tel;
}
