/*
 * Holds one recommended article advert: its ID, banner picture, short title, and click address.
 */
package com.fg114.main.service.ndto;

public class UcRecomAdvListData {
	public String uuid = ""; // 推荐文章uuid
	public String picUrl = ""; // 图片URL @690*200
	public String title = ""; // 标题，不超过16个汉字
	public String actionXmsUrl = ""; // 点击动作，XMS地址

}
