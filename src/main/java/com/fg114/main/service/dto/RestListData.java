/*
 * One restaurant list row. overallNum is a double, while distance and avgPrice are Strings, and
 * dto links to a TopRestListDTO.
 */
package com.fg114.main.service.dto;

public class RestListData {

	public String restId;
	public int iconTag;
	public String iconTitle;
	public double overallNum;
	public String restName;
	public String picUrl;
	public String describe;
	public String distance;
	public String avgPrice;
	public TopRestListDTO dto;
}
