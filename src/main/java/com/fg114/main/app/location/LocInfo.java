/*
 * Holds a Location together with a text description of it; both are set once in the constructor.
 */
package com.fg114.main.app.location;

import android.location.Location;

/**
 * 位置信息：坐标和地址说明
 */
public class LocInfo {

	private Location loc;
	private String info = "";

	public LocInfo(Location loc, String info) {
		this.loc = loc;
		this.info = info;
	}

	public Location getLoc() {
		return loc;
	}

	public String getInfo() {
		return info;
	}
}
