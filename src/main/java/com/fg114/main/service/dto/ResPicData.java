/*
 * Describes one restaurant picture: a small and a large image URL, the user who uploaded it, the
 * dish it shows and a caption. It has no parsing method of its own. Every field starts as an empty
 * string, so an instance whose setters are never called returns "" from each getter rather than
 * null. The setters store whatever they are given, null included.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

/**
 * 餐厅的一张图片：小图、大图，上传的用户、菜名和说明。由JsonUtils解析，项目名即JSON的键；
 * 画面之间用Bundle传递
 */
public class ResPicData implements Serializable {

	private String uuid = ""; // 图片ID
	private String smallPicUrl = ""; // 小图
	private String picUrl = ""; // 大图
	private String userName = ""; // 上传的用户
	/**
	 * An empty value is how a picture of the restaurant is told apart from a picture of a dish.
	 */
	private String foodName = ""; // 菜名（餐厅的图片为空）
	private String detail = ""; // 说明

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
