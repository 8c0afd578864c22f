/*
 * Holds one page of a restaurant's menu and builds it from a server JSON object in toBean_2.
 * toBean_2 fills the base fields, then the restaurant name and overall score, and then appends
 * each category and each dish from their arrays through the element classes' own toBean methods.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅菜单的一页：餐厅名称和总评分，菜的分类，所选分类（或关键字）的菜和分页信息
 */
public class ResFoodListDTO extends BaseDTO {

	/**
	 * The two lists start empty and are never null after construction. toBean_2 appends to them
	 * and does not replace them.
	 */
	private String restName = "";
	private double overallNum;
	private List<CommonTypeDTO> typeList = new ArrayList<CommonTypeDTO>();
	private List<ResFoodData> list = new ArrayList<ResFoodData>();

	public String getRestName() {
		return restName;
	}

	public void setRestName(String restName) {
		this.restName = restName;
	}

	public double getOverallNum() {
		return overallNum;
	}

	public void setOverallNum(double overallNum) {
		this.overallNum = overallNum;
	}

	public List<CommonTypeDTO> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<CommonTypeDTO> typeList) {
		this.typeList = typeList;
	}

	public List<ResFoodData> getList() {
		return list;
	}

	public void setList(List<ResFoodData> list) {
		this.list = list;
	}

	/**
	 * 根据JSON对象生成DTO
	 *
	 * @return 解析失败时返回null
	 */
	public static ResFoodListDTO toBean_2(JSONObject jObj) {
		ResFoodListDTO dto = new ResFoodListDTO();
		try {
			// Runs before the page's own keys on the same JSON object, so the inherited fields are
			// set first.
			dto.initBase(jObj);
			if (jObj.has("restName")) {
				dto.setRestName(jObj.getString("restName"));
			}
			if (jObj.has("overallNum")) {
				dto.setOverallNum(jObj.getDouble("overallNum"));
			}
			// Both has and isNull are checked, so an absent key and a JSON null both leave the
			// list empty instead of throwing.
			if (jObj.has("typeList") && !jObj.isNull("typeList")) {
				JSONArray jsonArray = jObj.getJSONArray("typeList");
				for (int i = 0; i < jsonArray.length(); i++) {
					dto.getTypeList().add(CommonTypeDTO.toBean(jsonArray.getJSONObject(i)));
				}
			}
			if (jObj.has("list") && !jObj.isNull("list")) {
				JSONArray jsonArray = jObj.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					// ResFoodData.toBean returns null for a dish it cannot read, and that null is
					// added as is. The list can therefore hold null entries while the page still
					// parses.
					dto.getList().add(ResFoodData.toBean(jsonArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A failure at this level discards the whole page. Examples are an overallNum that is
			// not a number, a list value that is not an array, or an element that is not an
			// object.
			return null;
		}
		return dto;
	}
}
