/*
 * Holds one picture entry: picture and user image URLs, user, dish and restaurant names, a
 * restaurant id, a comment, a Uuid, and counts plus width and height as ints. Every getter and
 * setter is final and synchronized on the instance, so access to a single field from different
 * threads is serialized. Reading several fields in a row is still not atomic as a group.
 */
package com.fg114.main.service.dto;

public class ResAndCommentPicDto {
	/**
	 * ResPicUrl, UserPic and Uuid are capitalized while their setter parameters are lowercase, so
	 * those setters assign without a this qualifier.
	 */
	private String ResPicUrl;
	private String UserPic;
	private String userName;
	private String foodname;
	private String resName;
	private String resId;
	/**
	 * hotNum, picNum, width and height start at 0, so a DTO that was never filled reports zero for
	 * each of them.
	 */
	private int hotNum = 0;
	private int picNum = 0;
	private int width = 0;
	private int height = 0;
	private String userComment;
	private String Uuid;

	public final synchronized String getUuid() {
		return Uuid;
	}

	public final synchronized void setUuid(String uuid) {
		Uuid = uuid;
	}

	public final synchronized String getUserComment() {
		return userComment;
	}

	public final synchronized void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	public final synchronized int getPicNum() {
		return picNum;
	}

	public final synchronized void setPicNum(int picNum) {
		this.picNum = picNum;
	}

	public final synchronized String getResId() {
		return resId;
	}

	public final synchronized void setResId(String resId) {
		this.resId = resId;
	}

	public final synchronized String getFoodname() {
		return foodname;
	}

	public final synchronized void setFoodname(String foodname) {
		this.foodname = foodname;
	}

	public final synchronized String getUserName() {
		return userName;
	}

	public final synchronized void setUserName(String userName) {
		this.userName = userName;
	}

	public final synchronized String getResName() {
		return resName;
	}

	public final synchronized void setResName(String resName) {
		this.resName = resName;
	}

	public final synchronized String getResPicUrl() {
		return ResPicUrl;
	}

	public final synchronized void setResPicUrl(String resPicUrl) {
		ResPicUrl = resPicUrl;
	}

	public final synchronized String getUserPic() {
		return UserPic;
	}

	public final synchronized void setUserPic(String userPic) {
		UserPic = userPic;
	}

	public final synchronized int getHotNum() {
		return hotNum;
	}

	public final synchronized void setHotNum(int hotNum) {
		this.hotNum = hotNum;
	}

	public final synchronized int getWidth() {
		return width;
	}

	public final synchronized void setWidth(int width) {
		this.width = width;
	}

	public final synchronized int getHeight() {
		return height;
	}

	public final synchronized void setHeight(int height) {
		this.height = height;
	}
}
