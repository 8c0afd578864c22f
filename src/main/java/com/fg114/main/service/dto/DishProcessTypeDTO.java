/*
 * Describes one way a dish can be prepared and its surcharge, parsed item by item by
 * DishData.toBean into that dish's processTypeList; its int uuid is the value
 * DishData.selectProcessTypeId is compared against.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜的做法（如"微辣"、"清蒸"）：ID、名称和加价（calByNumTag为true时按份数计）
 */
public class DishProcessTypeDTO implements Serializable {

	/**
	 * Numeric, unlike the String ids of dishes, and read with getInt; a missing key leaves 0.
	 */
	private int uuid; // 做法ID
	private String name = ""; // 做法名称
	private double price; // 加价
	private boolean calByNumTag; // 加价是否按份数计

	public int getUuid() {
		return uuid;
	}

	public void setUuid(int uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public boolean isCalByNumTag() {
		return calByNumTag;
	}

	public void setCalByNumTag(boolean calByNumTag) {
		this.calByNumTag = calByNumTag;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static DishProcessTypeDTO toBean(JSONObject jObj) {
		DishProcessTypeDTO data = new DishProcessTypeDTO();
		try {
			if (jObj.has("uuid")) {
				data.setUuid(jObj.getInt("uuid"));
			}
			if (jObj.has("name")) {
				data.setName(jObj.getString("name"));
			}
			if (jObj.has("price")) {
				data.setPrice(jObj.getDouble("price"));
			}
			if (jObj.has("calByNumTag")) {
				data.setCalByNumTag(jObj.getBoolean("calByNumTag"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// An unreadable item yields null, which DishData.toBean still appends to its list.
			data = null;
		}
		return data;
	}
}
