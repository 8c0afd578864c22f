/*
 * One order activity option with single-select and multi-select flags and an action script
 * address.
 */
package com.fg114.main.service.dto;

public class OrderActivityData {

	public String uuid;
	public String name;
	public boolean selTag;
	public boolean multiSelTag;
	public String actionXmsUrl;
}
