/*
 * Carries one restaurant's live seating summary: its id, name, picture and description text, plus
 * a nested RoomState with the hall and private-room names and how many of each can be booked now.
 */
package com.fg114.main.service.dto;

/**
 * 餐厅的实时座位情况：大厅和包房的名称及现在可以预订的桌数
 */
public class RealTimeTableRestData {

	private String restId = "";
	private String restName = "";
	private String picUrl = "";
	/** 说明（人均、菜系等） */
	private String detail = "";
	/**
	 * Starts as an empty RoomState, so getRoomState gives an object with empty names and zero
	 * counts when nothing replaces it.
	 */
	private RoomState roomState = new RoomState();

	/**
	 * 座位情况
	 */
	public static class RoomState {
		private String hallName = "";
		/** 大厅可订的桌数 */
		private int hallNum;
		private String roomName = "";
		/** 包房可订的间数 */
		private int roomNum;

		public String getHallName() {
			return hallName;
		}

		public int getHallNum() {
			return hallNum;
		}

		public String getRoomName() {
			return roomName;
		}

		public int getRoomNum() {
			return roomNum;
		}
	}

	public String getRestId() {
		return restId;
	}

	public String getRestName() {
		return restName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getDetail() {
		return detail;
	}

	public RoomState getRoomState() {
		return roomState;
	}
}
