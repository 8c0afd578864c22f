/*
 * Wraps a list of DishListDTO entries that starts empty rather than null.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜类列表包：一家餐厅的菜类和它们的菜
 *
 */
public class DishListPackDTO {

	public List<DishListDTO> list = new ArrayList<DishListDTO>();
	/** 菜单所属的餐厅 */
	private String restId = "";
	/** 取得数据的时间（缓存用），0为没有数据 */
	private long timestamp;

	public List<DishListDTO> getList() {
		return list;
	}

	public String getRestId() {
		return restId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 从JSONObject中取得菜类列表和缓存时间，解析失败时返回null
	 */
	public static DishListPackDTO toBean_2(JSONObject jObj) {
		DishListPackDTO dto = new DishListPackDTO();
		try {
			if (jObj.has("list") && !jObj.isNull("list")) {
				JSONArray jsonArray = jObj.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					dto.list.add(DishListDTO.toBean(jsonArray.getJSONObject(i)));
				}
			}
			if (jObj.has("timestamp")) {
				dto.setTimestamp(jObj.getLong("timestamp"));
			}
			if (jObj.has("restId")) {
				dto.restId = jObj.getString("restId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return dto;
	}
}
