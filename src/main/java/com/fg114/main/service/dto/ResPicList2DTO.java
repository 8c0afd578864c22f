package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐厅图片列表页
 */
public class ResPicList2DTO extends BaseDTO {

	private List<ResPicData2> list;

	/**
	 * Starts with an empty list so callers never see null before setList.
	 */
	public ResPicList2DTO() {
		list = new ArrayList<ResPicData2>();
	}

	public List<ResPicData2> getList() {
		return list;
	}

	public void setList(List<ResPicData2> list) {
		this.list = list;
	}

}
