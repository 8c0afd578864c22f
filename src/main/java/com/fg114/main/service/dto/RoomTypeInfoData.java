/*
 * Four flags for hall or room placement preferences.
 */
package com.fg114.main.service.dto;

public class RoomTypeInfoData {

	/**
	 * 只接受大厅
	 */
	public boolean onlyHallTag = true;
	/**
	 * 只接受包间
	 */
	public boolean onlyRoomTag = true;
	/**
	 * 优先安排在大厅
	 */
	public boolean firstHallTag = true;
	/**
	 * 优先安排在包间
	 */
	public boolean firstRoomTag = true;
}
