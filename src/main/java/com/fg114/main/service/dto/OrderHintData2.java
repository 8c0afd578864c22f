/*
 * A compact booking summary: status icon and name, order and restaurant identifiers, and one
 * preformatted reserve text.
 */
package com.fg114.main.service.dto;

/**
 * 主页显示我的订座信息
 * 
 */
public class OrderHintData2 {

	/**
	 * 状态图标
	 */
	public String statusIconUrl;
	/**
	 * 状态名称
	 */
	public String statusName;

	public String orderId;
	public String restId;
	public String restName;
    /**
     * 订单显示信息
     */
	public String reserveInfo;
	
}
