package com.fg114.main.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜类：一个菜类及其下的菜品
 *
 * No screen reads it yet; it pairs a type with its dishes, matching the typeId and
 * typeName each DishData carries.
 */
public class DishListDTO implements Serializable {

	private String typeId = ""; // 菜类ID
	private String typeName = ""; // 菜类名称
	private List<DishData> list = new ArrayList<DishData>(); // 菜品列表

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<DishData> getList() {
		return list;
	}

	public void setList(List<DishData> list) {
		this.list = list;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static DishListDTO toBean(JSONObject jObj) {
		DishListDTO data = new DishListDTO();
		try {
			if (jObj.has("typeId")) {
				data.setTypeId(jObj.getString("typeId"));
			}
			if (jObj.has("typeName")) {
				data.setTypeName(jObj.getString("typeName"));
			}
			if (jObj.has("list")) {
				List<DishData> list = new ArrayList<DishData>();
				if (!jObj.isNull("list")) {
					JSONArray jsonArray = jObj.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(DishData.toBean(jsonArray.getJSONObject(i)));
					}
				}
				data.setList(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
