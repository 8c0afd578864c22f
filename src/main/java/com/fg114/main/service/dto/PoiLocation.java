/*
 * Holds one nearby place and lets Android pass it, or an array of them, between components as a
 * Parcel. writeToParcel flattens the five fields, and CREATOR rebuilds a new instance by reading
 * them back in the same order.
 */
package com.fg114.main.service.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附近的地点：名称、地址、位置和与查询位置的距离（米）
 *
 * Parsed with JsonUtils.fromJson, so the field names are the JSON keys; Parcelable so the list
 * and the chosen place travel between screens.
 */
public class PoiLocation implements Parcelable {

	private String name = "";
	private String address = "";
	private double longitude;
	private double latitude;
	private int distance;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: name, address, longitude,
	 * latitude, distance. Reordering one side without the other shifts every later value into the
	 * wrong field.
	 */
	public static final Creator<PoiLocation> CREATOR = new Creator<PoiLocation>() {
		@Override
		public PoiLocation createFromParcel(Parcel in) {
			PoiLocation poi = new PoiLocation();
			poi.name = in.readString();
			poi.address = in.readString();
			poi.longitude = in.readDouble();
			poi.latitude = in.readDouble();
			poi.distance = in.readInt();
			return poi;
		}

		@Override
		public PoiLocation[] newArray(int size) {
			return new PoiLocation[size];
		}
	};

	/**
	 * Returns 0 because the object holds only strings and numbers.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeInt(distance);
	}
}
