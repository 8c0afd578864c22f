/*
 * Extends BaseDTO with a flag and an order id for an unhandled booking.
 */
package com.fg114.main.service.dto;

public class OrderHintPackData extends BaseDTO {

	/**
	 * 是否有未处理订座
	 */
	public boolean haveOrderHintTag;
	
	/**
	 * 未处理订单的订单ID
	 */
	public String orderId;

}
