/*
 * One launch-screen item: picture, display seconds, action script address, a beginTime to endTime
 * window, and two flags for show state.
 */
package com.fg114.main.service.dto;

/**
 * 启动页单项
 * 
 *
 */
public class LaunchScreenData {

	public String uuid;
	/**
	 * 图片地址
	 */
	public String picUrl;
	/**
	 * 展示秒数
	 */
	public int showSecs;
	/**
	 * 动作xsm脚本地址
	 */
	public String actionXmsUrl;
	/**
	 * 开始时间
	 */
	public long beginTime;
	/**
	 * 结束时间
	 */
	public long endTime;
	/**
	 * 是否已显示
	 */
	public boolean isHasShowTag;
	/**
	 * 重置显示标记
	 */
	public boolean resetToNotShowTag;

}
