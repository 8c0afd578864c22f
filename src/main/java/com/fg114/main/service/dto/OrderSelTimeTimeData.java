/*
 * One serializable time option with room-availability, selected and noon flags.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

public class OrderSelTimeTimeData implements Serializable {

	public String uuid;
	public String name;
	/**
	 * 是否有包间
	 */
	public boolean haveRoomTag;
	public boolean selTag;  //选中标识
	public boolean noonTag; //午餐标识
}
