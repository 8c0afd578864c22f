/*
 * Carries what an order status page shows: a success flag, title, HTML message, icon, button label
 * and WAP detail link.
 */
package com.fg114.main.service.dto;

/**
 * 订单状态显示页数据
 *
 */
public class CommonOrderStateData {
	
	public boolean succTag; //操作是否成功
	public String title; //标题
	public String msg; //要显示的消息（HTML语法片段）
	public String iconUrl; //要显示的图标地址
	public String btnName; //要显示的按钮名称
	public String orderDetailWapUrl;//WAP版订单详情地址
}
