/*
 * Wraps one page of coin records. The list starts empty, so a response without list still gives an
 * empty page.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的秘币记录的一页（新的在前）。由JsonUtils（Gson）按字段名读取
 */
public class UserPointsListDTO extends BaseDTO {

	private List<UserPointsData> list = new ArrayList<UserPointsData>();

	public List<UserPointsData> getList() {
		return list;
	}

	public void setList(List<UserPointsData> list) {
		this.list = list;
	}
}
