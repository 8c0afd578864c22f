/*
 * Wraps only the time option list, with no dates.
 */
package com.fg114.main.service.dto;

import java.util.List;

/**
 * 选择时间的列表项
 *
 */
public class OrderSelTimeTimeListDTO {

	public List<OrderSelTimeTimeData> timeList;
}
