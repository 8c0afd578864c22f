package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用类型列表（地域列表、商区列表、外卖菜单的一个分类等）
 *
 * The base fields (needUpdateTag, timestamp, pgInfo) are read through initBase.
 */
public class CommonTypeListDTO extends BaseDTO {

	private String name = ""; // 名称
	private List<CommonTypeDTO> list = new ArrayList<CommonTypeDTO>(); // 类型列表

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CommonTypeDTO> getList() {
		return list;
	}

	public void setList(List<CommonTypeDTO> list) {
		this.list = list;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static CommonTypeListDTO toBean(JSONObject jObj) {
		CommonTypeListDTO data = new CommonTypeListDTO();
		try {
			data.initBase(jObj);
			if (jObj.has("name")) {
				data.setName(jObj.getString("name"));
			}
			if (jObj.has("list")) {
				List<CommonTypeDTO> list = new ArrayList<CommonTypeDTO>();
				if (!jObj.isNull("list")) {
					JSONArray jsonArray = jObj.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(CommonTypeDTO.toBean(jsonArray.getJSONObject(i)));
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
