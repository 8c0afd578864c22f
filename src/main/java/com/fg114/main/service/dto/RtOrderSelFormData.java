/*
 * Real-time order selection form: a date list, a hint, table info and a time list.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class RtOrderSelFormData {

	public List<RtOrderDateSelData> dateList;
	
	public String hint;
	
	public RtOrderTableSelListDTO tableInfo;
	
	public List<RtOrderTimeSelData> timeList;
}
