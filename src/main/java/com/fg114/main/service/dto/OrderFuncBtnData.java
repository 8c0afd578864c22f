/*
 * One function button on an order page: type tag, label, icon, action script address, share info
 * with a flash flag, an enabled flag and an upload-receipt label.
 */
package com.fg114.main.service.dto;

public class OrderFuncBtnData {

	/**
	 * 功能标记
	 */
	public int typeTag;

	public String name;

	/**
	 * 功能入口图片地址
	 */
	public String iconUrl;

	/**
	 * 动作xsm脚本地址
	 */
	public String actionXmsUrl;

	/**
	 * 分享图标闪烁标记
	 */
	public boolean needFlashTag;

	public ShareInfoData shareInfoData;


	/**
	 * 是否可点
	 */
	public boolean enableTag;
	
	
	/**
	 * 上传食事证明按钮名称
	 */
	public String uploadReceiptHint;
}
