/*
 * Carries a takeout restaurant's details and its menu grouped by category. toBean builds it from
 * an org.json object rather than through Gson. It fills a fresh instance key by key and appends to
 * the phone and food-type lists that the field initializers create. If any read throws
 * JSONException, it returns null in place of the partly filled object.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外卖餐厅的信息和菜单（菜单画面）
 */
public class TakeoutRestInfoData {

	private String name = ""; // 名称
	private String address = ""; // 地址
	private String openTime = ""; // 送餐时间
	private String sendLimit = ""; // 起送条件
	/**
	 * Both coordinates stay 0.0 when their keys are absent, so a missing position reads the same
	 * as the point 0,0.
	 */
	private double longitude; // 经度
	private double latitude; // 纬度
	private List<CommonTypeDTO> phoneList = new ArrayList<CommonTypeDTO>(); // 外卖电话：name为显示的号码，phone为拨打的号码
	private List<CommonTypeListDTO> foodTypeList = new ArrayList<CommonTypeListDTO>(); // 菜单的分类：name为分类名，list为菜（name菜名，memo价格）

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getSendLimit() {
		return sendLimit;
	}

	public void setSendLimit(String sendLimit) {
		this.sendLimit = sendLimit;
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

	public List<CommonTypeDTO> getPhoneList() {
		return phoneList;
	}

	public void setPhoneList(List<CommonTypeDTO> phoneList) {
		this.phoneList = phoneList;
	}

	public List<CommonTypeListDTO> getFoodTypeList() {
		return foodTypeList;
	}

	public void setFoodTypeList(List<CommonTypeListDTO> foodTypeList) {
		this.foodTypeList = foodTypeList;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static TakeoutRestInfoData toBean(JSONObject jObj) {
		// A fresh instance is made on each call, so its two lists start empty and the loops below
		// only append, never mixing with earlier results.
		TakeoutRestInfoData data = new TakeoutRestInfoData();
		try {
			if (jObj.has("name")) {
				data.setName(jObj.getString("name"));
			}
			if (jObj.has("address")) {
				data.setAddress(jObj.getString("address"));
			}
			if (jObj.has("openTime")) {
				data.setOpenTime(jObj.getString("openTime"));
			}
			if (jObj.has("sendLimit")) {
				data.setSendLimit(jObj.getString("sendLimit"));
			}
			if (jObj.has("longitude")) {
				// getDouble also accepts a numeric string such as "31.2". It throws JSONException
				// for text that is not a number, and that nulls the whole result.
				data.setLongitude(jObj.getDouble("longitude"));
			}
			if (jObj.has("latitude")) {
				data.setLatitude(jObj.getDouble("latitude"));
			}
			if (jObj.has("phoneList")) {
				JSONArray array = jObj.getJSONArray("phoneList");
				// getJSONObject throws if an element is not an object. That discards everything
				// read so far, including the scalar fields set above.
				for (int i = 0; i < array.length(); i++) {
					data.getPhoneList().add(CommonTypeDTO.toBean(array.getJSONObject(i)));
				}
			}
			if (jObj.has("foodTypeList")) {
				JSONArray array = jObj.getJSONArray("foodTypeList");
				for (int i = 0; i < array.length(); i++) {
					// Categories are appended in array order, each built by
					// CommonTypeListDTO.toBean and added exactly as that call returns it.
					data.getFoodTypeList().add(CommonTypeListDTO.toBean(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
