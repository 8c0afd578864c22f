/*
 * Holds one row of a restaurant or dish list and builds it from a server JSON object in toBean.
 * toBean copies each known key through its setter onto a fresh instance. Restaurant rows and dish
 * rows share this class. Any field whose key is missing from a row's JSON keeps its default of "",
 * 0 or false. Price, distance and the discount time span are kept as display strings and are never
 * parsed here.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅或菜品（搜索结果、榜单、每日优惠等列表的一行）
 *
 * tag: 1 restaurant, 2 food; -1 marks the message row that list adapters append, whose
 * description holds the message.
 */
public class ResAndFoodData implements Serializable {

	private int tag; // 类型
	private String resId = ""; // 餐厅ID
	private String resName = ""; // 餐厅名称
	private String foodId = ""; // 菜品ID
	private String foodName = ""; // 菜品名称
	private String picUrl = ""; // 图片地址
	/**
	 * Kept as text and read with getString, so no arithmetic is done on it in this class.
	 */
	private String avgPrice = ""; // 人均
	private String description = ""; // 描述
	private String distanceMeter = ""; // 距离
	private int orderCount; // 预订次数
	/**
	 * All five flags default to false, so a row whose JSON lacks canBookingTag reads as not
	 * bookable.
	 */
	private boolean canBookingTag; // 能否预订
	private boolean haveDayDayDiscountTag; // 是否有天天优惠
	private String daydayDiscountTimeStr = ""; // 天天优惠时间段
	private boolean yhTag; // 是否有优惠
	private boolean gefxTag; // 是否有返现
	private boolean xjqTag; // 是否有现金券

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getFoodId() {
		return foodId;
	}

	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDistanceMeter() {
		return distanceMeter;
	}

	public void setDistanceMeter(String distanceMeter) {
		this.distanceMeter = distanceMeter;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public boolean isCanBookingTag() {
		return canBookingTag;
	}

	public void setCanBookingTag(boolean canBookingTag) {
		this.canBookingTag = canBookingTag;
	}

	public boolean isHaveDayDayDiscountTag() {
		return haveDayDayDiscountTag;
	}

	public void setHaveDayDayDiscountTag(boolean haveDayDayDiscountTag) {
		this.haveDayDayDiscountTag = haveDayDayDiscountTag;
	}

	public String getDaydayDiscountTimeStr() {
		return daydayDiscountTimeStr;
	}

	public void setDaydayDiscountTimeStr(String daydayDiscountTimeStr) {
		this.daydayDiscountTimeStr = daydayDiscountTimeStr;
	}

	public boolean isYhTag() {
		return yhTag;
	}

	public void setYhTag(boolean yhTag) {
		this.yhTag = yhTag;
	}

	public boolean isGefxTag() {
		return gefxTag;
	}

	public void setGefxTag(boolean gefxTag) {
		this.gefxTag = gefxTag;
	}

	public boolean isXjqTag() {
		return xjqTag;
	}

	public void setXjqTag(boolean xjqTag) {
		this.xjqTag = xjqTag;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static ResAndFoodData toBean(JSONObject jObj) {
		// Created before the try so each present key can be written straight onto it. On failure
		// this partly filled object is dropped.
		ResAndFoodData data = new ResAndFoodData();
		try {
			// has() only checks that the key exists. A key present with JSON null, or with a
			// non-numeric value, still reaches getInt, and getInt then throws.
			if (jObj.has("tag")) {
				// Example: {"tag":2,"foodId":"88","foodName":"x"} gives tag 2 and those two
				// strings. resId stays "", orderCount stays 0 and every flag stays false.
				data.setTag(jObj.getInt("tag"));
			}
			if (jObj.has("resId")) {
				data.setResId(jObj.getString("resId"));
			}
			if (jObj.has("resName")) {
				data.setResName(jObj.getString("resName"));
			}
			if (jObj.has("foodId")) {
				data.setFoodId(jObj.getString("foodId"));
			}
			if (jObj.has("foodName")) {
				data.setFoodName(jObj.getString("foodName"));
			}
			if (jObj.has("picUrl")) {
				data.setPicUrl(jObj.getString("picUrl"));
			}
			if (jObj.has("avgPrice")) {
				data.setAvgPrice(jObj.getString("avgPrice"));
			}
			if (jObj.has("description")) {
				data.setDescription(jObj.getString("description"));
			}
			if (jObj.has("distanceMeter")) {
				data.setDistanceMeter(jObj.getString("distanceMeter"));
			}
			if (jObj.has("orderCount")) {
				// A count sent as a fraction or as text that is not a number can fail here, and
				// that makes the whole row null.
				data.setOrderCount(jObj.getInt("orderCount"));
			}
			if (jObj.has("canBookingTag")) {
				// getBoolean accepts a JSON boolean or the strings "true" and "false". A number
				// such as 1 throws and voids the row.
				data.setCanBookingTag(jObj.getBoolean("canBookingTag"));
			}
			if (jObj.has("haveDayDayDiscountTag")) {
				data.setHaveDayDayDiscountTag(jObj.getBoolean("haveDayDayDiscountTag"));
			}
			if (jObj.has("daydayDiscountTimeStr")) {
				data.setDaydayDiscountTimeStr(jObj.getString("daydayDiscountTimeStr"));
			}
			if (jObj.has("yhTag")) {
				data.setYhTag(jObj.getBoolean("yhTag"));
			}
			if (jObj.has("gefxTag")) {
				data.setGefxTag(jObj.getBoolean("gefxTag"));
			}
			if (jObj.has("xjqTag")) {
				data.setXjqTag(jObj.getBoolean("xjqTag"));
			}
		} catch (JSONException e) {
			// Reading stops at the first key that fails, so the keys after it are never read.
			e.printStackTrace();
			data = null;
		}
		// Callers get either a fully read row or null, and they must test for null before calling
		// any getter.
		return data;
	}
}
