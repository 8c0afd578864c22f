/*
 * Holds the integer counts shown as home-page bubble hints. Every count starts at 0, so a new
 * instance shows no bubbles until it is filled.
 */
package com.fg114.main.service.dto;

/**
 * 主页气泡提示
 *
 */
public class BubbleHintData {
	
	public int takeoutOrderNum = 0;
	/**
	 * 最近一次预订的订单数量
	 */
	public int orderNum = 0;
	public int mailNum = 0;
	/**
	 * 用户推荐点评的数量
	 */
	public int recomCommentNum = 0;
	/**
	 * 获的优惠券数量
	 */
	public int todayRewardNum = 0;

	/**
	 * 意见反馈未回复数
	 */
	public int appFeedBackNum = 0;

}
