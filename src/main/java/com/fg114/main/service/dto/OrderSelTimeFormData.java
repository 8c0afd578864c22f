/*
 * Pairs the date option list and the time option list used to pick a booking time.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class OrderSelTimeFormData {

	public List<OrderSelTimeDateData> dateList;
	
	public List<OrderSelTimeTimeData> timeList;
}
