package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外卖菜单中的一道菜
 *
 * No screen reads its members yet: uuid, name and price, as on the selected menu item.
 */
public class TakeoutMenuData2 implements Serializable {

	private String uuid = ""; // uuid
	private String name = ""; // 菜名
	private double price; // 价格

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static TakeoutMenuData2 toBean(JSONObject jObj) {
		TakeoutMenuData2 data = new TakeoutMenuData2();
		try {
			if (jObj.has("uuid")) {
				data.setUuid(jObj.getString("uuid"));
			}
			if (jObj.has("name")) {
				data.setName(jObj.getString("name"));
			}
			if (jObj.has("price")) {
				data.setPrice(jObj.getDouble("price"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
