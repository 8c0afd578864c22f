/*
 * Holds one main-page advert: its ID, its picture, and the XMS address opened on click.
 */
package com.fg114.main.service.ndto;

public class MpAdvData {

	public String uuid = ""; // 广告UUID
	public String actionXmsUrl = ""; // 点击动作，XMS地址
	public String picUrl = ""; // 广告图片地址 840*360
}
