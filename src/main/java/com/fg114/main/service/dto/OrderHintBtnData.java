/*
 * One button inside an order hint: type tag, label, bubble hint, icon, target URL, and flash and
 * enabled flags.
 */
package com.fg114.main.service.dto;

public class OrderHintBtnData {

	/**
	 * 功能标记
	 */
	public int typeTag;

	public String name;
	
	public String hint; //气泡提示

	/**
	 * 功能入口图片地址
	 */
	public String iconUrl;

	/**
	 * 点击按钮后跳转的url
	 */
	public String btnActionUrl;

	/**
	 * 分享图标闪烁标记
	 */
	public boolean needFlashTag;

	/**
	 * 是否可点
	 */
	public boolean enableTag;
}
