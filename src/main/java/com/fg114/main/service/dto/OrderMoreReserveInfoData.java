/*
 * A named detail line that carries extra booking information.
 */
package com.fg114.main.service.dto;

public class OrderMoreReserveInfoData {

	public String name;
	/**
	 * 详情
	 */
	public String detail;
}
