/*
 * Holds a list of ResPicData that starts empty and is replaced whole by setList; there is no JSON
 * parsing here.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐厅图片列表页
 */
public class ResPicList2DTO extends BaseDTO {

	private List<ResPicData> list;

	public ResPicList2DTO() {
		list = new ArrayList<ResPicData>();
	}

	public List<ResPicData> getList() {
		return list;
	}

	public void setList(List<ResPicData> list) {
		this.list = list;
	}

}
