/*
 * Holds the region options as BaseData items, with the version and fetch time inherited from
 * ListInfo.
 */
package com.fg114.main.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 地域列表（按城市保存）
 */
public class RegionListInfo extends ListInfo {

	private List<BaseData> regionList = new ArrayList<BaseData>();

	public List<BaseData> getRegionList() {
		return regionList;
	}

	public void setRegionList(List<BaseData> regionList) {
		this.regionList = regionList;
	}
}
