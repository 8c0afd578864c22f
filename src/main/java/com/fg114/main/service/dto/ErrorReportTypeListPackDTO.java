/*
 * Wraps the list of error-report types; toBean_2 turns the JSONObject back into text and lets
 * JsonUtils.fromJson fill the list field by its name.
 */
package com.fg114.main.service.dto;

import com.fg114.main.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 报错类型的列表
 */
public class ErrorReportTypeListPackDTO {

	private List<ErrorReportTypeData> list = new ArrayList<ErrorReportTypeData>();

	public List<ErrorReportTypeData> getList() {
		return list;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * @return null when the object cannot be read
	 */
	public static ErrorReportTypeListPackDTO toBean_2(JSONObject jObj) {
		return JsonUtils.fromJson(jObj.toString(), ErrorReportTypeListPackDTO.class);
	}
}
