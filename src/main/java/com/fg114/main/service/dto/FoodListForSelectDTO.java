/*
 * Root of a three-level menu tree: this list, then its categories, then the
 * FoodSubListForSelectData dishes inside each.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 选菜用的菜单：菜的分类，每类有它的菜。由JsonUtils解析，项目名即JSON的键
 */
public class FoodListForSelectDTO {

	/**
	 * Starts empty; the setter swaps the whole category list rather than merging.
	 */
	private List<FoodListForSelectData> list = new ArrayList<FoodListForSelectData>();

	public List<FoodListForSelectData> getList() {
		return list;
	}

	public void setList(List<FoodListForSelectData> list) {
		this.list = list;
	}
}
