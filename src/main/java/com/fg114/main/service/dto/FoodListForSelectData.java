/*
 * Middle level of the dish-picking menu, a plain holder with no parsing of its own.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 选菜用的菜单中的一类菜：分类ID、名称和这类的菜
 */
public class FoodListForSelectData {

	private String uuid = ""; // 分类ID
	private String name = ""; // 分类名称
	/**
	 * Dishes of this category; their typeId is not filled from this object's uuid here, so code
	 * that needs that link must set it.
	 */
	private List<FoodSubListForSelectData> list = new ArrayList<FoodSubListForSelectData>();

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<FoodSubListForSelectData> getList() {
		return list;
	}

	public void setList(List<FoodSubListForSelectData> list) {
		this.list = list;
	}
}
