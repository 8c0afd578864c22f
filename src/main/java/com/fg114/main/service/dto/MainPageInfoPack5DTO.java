package com.fg114.main.service.dto;

import java.util.List;

/**
 * 主页数据包
 */
public class MainPageInfoPack5DTO {
	
	/**
	 * 公告消息列表
	 */
	public MainPageMsgListDTO mainPageMsgListDTO;
	/**
	 * 饭店排行
	 */
	public List<RestListData> restList;
	/**
	 * 主功能区按钮列表
	 */
	public List<MainPageBtnData> mainFuncBtnList;
	/**
	 * 次功能区按钮列表
	 */
	public List<MainPageBtnData> secFuncBtnList;
	/**
	 * 扩展功能区按钮列表
	 */
	public List<MainPageBtnData> extFuncBtnList;
	/**
	 * 下次调用的最小间隔时间
	 */
	public int nextQueryInterval;
}
