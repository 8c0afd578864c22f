/*
 * Holds one row of the takeout list. Gson writes the fields directly by name, and that is the only
 * way address, tel, sendLimit and distance get set, since they have no setters.
 */
package com.fg114.main.service.dto;

/**
 * 外卖餐厅列表的一行，由Gson读取：字段名为JSON的key
 */
public class TakeoutRestListData {

	private String uuid = ""; // 餐厅ID，"-1"为列表最后的提示行
	private String name = ""; // 名称（提示行为提示的文字）
	private String address = ""; // 地址
	private String tel = ""; // 外卖电话（多个时用","分开）
	private String sendLimit = ""; // 起送条件
	/**
	 * Stays 0 when the response omits it, so a row without a distance looks like one at the point
	 * itself.
	 */
	private int distance; // 与位置（地图画面为地图中心）的距离（米）
	private double longitude; // 经度
	private double latitude; // 纬度

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getSendLimit() {
		return sendLimit;
	}

	public int getDistance() {
		return distance;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
