/*
 * Holds a list of SpecialRestData, created empty in the constructor and replaced whole by setList;
 * there is no JSON parsing here.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 吃喝玩乐列表
 */
public class SpecialRestListDTO extends BaseDTO {

	private List<SpecialRestData> list;

	public SpecialRestListDTO() {
		list = new ArrayList<SpecialRestData>();
	}

	public List<SpecialRestData> getList() {
		return list;
	}

	public void setList(List<SpecialRestData> list) {
		this.list = list;
	}
}
