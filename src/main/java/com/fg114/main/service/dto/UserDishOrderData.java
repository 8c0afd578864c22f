/*
 * Holds one restaurant's submitted dish order. toBean builds it from an org.json object, copying
 * each present key as a string and leaving each absent key at its empty default.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的点菜单（每个餐厅一条）
 */
public class UserDishOrderData implements Serializable {

	private String restId = ""; // 餐厅ID
	private String restName = ""; // 餐厅名称
	private String sumInfo = ""; // 数量及金额汇总信息
	private String dishDetail = ""; // 所点菜品明细

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getRestName() {
		return restName;
	}

	public void setRestName(String restName) {
		this.restName = restName;
	}

	public String getSumInfo() {
		return sumInfo;
	}

	public void setSumInfo(String sumInfo) {
		this.sumInfo = sumInfo;
	}

	public String getDishDetail() {
		return dishDetail;
	}

	public void setDishDetail(String dishDetail) {
		this.dishDetail = dishDetail;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static UserDishOrderData toBean(JSONObject jObj) {
		// Declared before the try so that the catch can replace it with null and the single return
		// below covers both outcomes.
		UserDishOrderData data = new UserDishOrderData();
		try {
			if (jObj.has("restId")) {
				data.setRestId(jObj.getString("restId"));
			}
			if (jObj.has("restName")) {
				data.setRestName(jObj.getString("restName"));
			}
			if (jObj.has("sumInfo")) {
				data.setSumInfo(jObj.getString("sumInfo"));
			}
			if (jObj.has("dishDetail")) {
				data.setDishDetail(jObj.getString("dishDetail"));
			}
		} catch (JSONException e) {
			// The trace goes to standard error and the exception is not rethrown, so callers learn
			// of the failure only through the null result.
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
