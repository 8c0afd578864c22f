/*
 * Parses one page of the day-by-day discount list: initBase reads the shared base fields from the
 * same object, then each element of "list" becomes a ResAndFoodData appended to the list this
 * instance already owns, so rows keep server order.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天天优惠列表的一页：有优惠的餐厅（ResAndFoodData，daydayDiscountTimeStr为一周的优惠时段）和分页信息
 */
public class DayDayDiscountListDTO extends BaseDTO {

	private List<ResAndFoodData> list = new ArrayList<ResAndFoodData>();

	public List<ResAndFoodData> getList() {
		return list;
	}

	public void setList(List<ResAndFoodData> list) {
		this.list = list;
	}

	/**
	 * 根据JSON对象生成DTO
	 *
	 * @return 解析失败时返回null
	 */
	public static DayDayDiscountListDTO toBean_2(JSONObject jObj) {
		DayDayDiscountListDTO dto = new DayDayDiscountListDTO();
		try {
			dto.initBase(jObj);
			// An absent or JSON-null "list" leaves the page with its empty list rather than null.
			if (jObj.has("list") && !jObj.isNull("list")) {
				JSONArray jsonArray = jObj.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					dto.getList().add(ResAndFoodData.toBean(jsonArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return dto;
	}
}
