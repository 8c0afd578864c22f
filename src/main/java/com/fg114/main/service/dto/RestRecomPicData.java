/*
 * One serializable recommendation picture: small and large URLs with width and height, text,
 * author nickname, creation time as a String, restaurant and district, hit and favourite counts,
 * and a coupon icon.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

public class RestRecomPicData implements Serializable {

	public String uuid;
	public String picUrl;
	public int picWidth;
	public int picHeight;
	public String detail;
	public String userNickName;
	public String createTime;
	public String bigPicUrl;

	public String title;
	public String district;
	public String restId;
	public String restName;
	public int hitNum;
	public int favNum;

	/**
	 * 优惠券图标地址
	 */
	public String couponIconUrl;
}
