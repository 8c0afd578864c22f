/*
 * Invitation card data: an icon URL, a title, a description and a link, each defaulting to an
 * empty string instead of null. unitTest overwrites all four with fixed sample values.
 */
package com.fg114.main.service.dto;

public class WxInviteData {
	/**
	 * 图片url
	 */
	public String iconUrl = "";
	
	/**
	 * 描述标题
	 */
	public String title = "";
	
	/**
	 * 描述
	 */
	public String detail = "";
	
	/**
	 * 链接url
	 */
	public String linkUrl = "";
	
	/**
	 * In the detail sample the Java literal escapes the backslash, so the string holds a backslash
	 * followed by n, not a real line break.
	 */
	public void unitTest(){
		this.iconUrl = "http://upload3.example/Img/A/200000/0/89c06c73-58e2-4fbe-9bc9-3dd19ef61d18.jpg";
		this.title = "张三诚邀您相聚";
		this.detail = "地点: 示例餐厅 示例店\\n时间: 12-15 周一 20:00";
		this.linkUrl = "http://m.example/wx/ecard/223F11I02L37JD/4F00C282085C175A23EA1F57E2C5133DD97367EE9F8A5FD6BBC2CECDC5B7D1A2/";
	}
}
