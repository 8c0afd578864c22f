package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品卡（购买现金券时可抵用）
 */
public class GiftCardData implements Serializable {

	private String uuid = ""; // 礼品卡ID
	private String name = ""; // 礼品卡名称
	private double price; // 礼品卡面值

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
	 * Like the other coupon beans, a JSONException only stops the parse: the fields read so far
	 * are kept and the bean itself is returned, never null.
	 */
	public static GiftCardData toBean(JSONObject jObj) {
		GiftCardData data = new GiftCardData();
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
		}
		return data;
	}
}
