/*
 * Wraps one page of takeout restaurants and the type options that filter it. Gson fills both lists
 * by field name; each starts empty, so a missing key yields an empty list.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖餐厅列表的一页（外卖列表画面和地图画面），由Gson读取：字段名为JSON的key
 */
public class TakeoutRestListDTO extends BaseDTO {

	private List<TakeoutRestListData> list = new ArrayList<TakeoutRestListData>();
	/** 餐厅的类型（第一个为全部），按类型筛选列表 */
	private List<CommonTypeDTO> typeList = new ArrayList<CommonTypeDTO>();

	public List<TakeoutRestListData> getList() {
		return list;
	}

	public void setList(List<TakeoutRestListData> list) {
		this.list = list;
	}

	public List<CommonTypeDTO> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<CommonTypeDTO> typeList) {
		this.typeList = typeList;
	}
}
