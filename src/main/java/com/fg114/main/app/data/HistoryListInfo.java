/*
 * Holds the browsing history as ResAndFoodData items, the same type the restaurant and dish list
 * adapter shows. Unlike the ListInfo holders, it keeps no version or fetch time.
 */
package com.fg114.main.app.data;

import com.fg114.main.service.dto.ResAndFoodData;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史：用户打开过的餐厅和菜，最新的在前面
 */
public class HistoryListInfo {

	private List<ResAndFoodData> historyList = new ArrayList<ResAndFoodData>();

	public List<ResAndFoodData> getHistoryList() {
		return historyList;
	}

	public void setHistoryList(List<ResAndFoodData> historyList) {
		this.historyList = historyList;
	}
}
