/*
 * Describes one dish on a restaurant's menu and fills it from a server JSON object in toBean.
 * toBean tests each key and copies it through the setter onto a new instance. Absent keys keep ""
 * or 0, and the first value that cannot be read makes the result null.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅菜单中的菜：名称、价格（文字）、介绍、人气、图片和同类菜的小分类
 */
public class ResFoodData implements Serializable {

	private String uuid = ""; // 菜ID
	private String name = ""; // 菜名
	/**
	 * Free display text and not a number, so it can hold units and is never parsed here.
	 */
	private String price = ""; // 价格（如"68元/份"）
	private String intro = ""; // 介绍
	private int hotNum; // 人气
	/**
	 * There are two URLs for the same picture: a small one for list rows and the original one in
	 * picOriginalUrl.
	 */
	private String picUrl = ""; // 图片（小图）
	private String picOriginalUrl = ""; // 图片（原图）
	/**
	 * Dishes that share this id belong to the same small category, and the name beside it is the
	 * label for that category.
	 */
	private String smallStyleId = ""; // 小分类ID（同类菜）
	private String smallStyleName = ""; // 小分类名称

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getHotNum() {
		return hotNum;
	}

	public void setHotNum(int hotNum) {
		this.hotNum = hotNum;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicOriginalUrl() {
		return picOriginalUrl;
	}

	public void setPicOriginalUrl(String picOriginalUrl) {
		this.picOriginalUrl = picOriginalUrl;
	}

	public String getSmallStyleId() {
		return smallStyleId;
	}

	public void setSmallStyleId(String smallStyleId) {
		this.smallStyleId = smallStyleId;
	}

	public String getSmallStyleName() {
		return smallStyleName;
	}

	public void setSmallStyleName(String smallStyleName) {
		this.smallStyleName = smallStyleName;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static ResFoodData toBean(JSONObject jObj) {
		// A fresh object per call, so two parsed dishes never share state.
		ResFoodData data = new ResFoodData();
		try {
			// Each key is tested first, because reading an absent key with getString or getInt
			// throws and would void the dish.
			if (jObj.has("uuid")) {
				data.setUuid(jObj.getString("uuid"));
			}
			if (jObj.has("name")) {
				data.setName(jObj.getString("name"));
			}
			if (jObj.has("price")) {
				data.setPrice(jObj.getString("price"));
			}
			if (jObj.has("intro")) {
				data.setIntro(jObj.getString("intro"));
			}
			if (jObj.has("hotNum")) {
				// hotNum is read as an int. A fractional or non-numeric value can throw and turn
				// the whole dish into null.
				data.setHotNum(jObj.getInt("hotNum"));
			}
			if (jObj.has("picUrl")) {
				data.setPicUrl(jObj.getString("picUrl"));
			}
			if (jObj.has("picOriginalUrl")) {
				data.setPicOriginalUrl(jObj.getString("picOriginalUrl"));
			}
			if (jObj.has("smallStyleId")) {
				data.setSmallStyleId(jObj.getString("smallStyleId"));
			}
			if (jObj.has("smallStyleName")) {
				data.setSmallStyleName(jObj.getString("smallStyleName"));
			}
		} catch (JSONException e) {
			// Only the stack trace is printed. The caller sees null, and ResFoodListDTO.toBean_2
			// adds that null to its list as is.
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
