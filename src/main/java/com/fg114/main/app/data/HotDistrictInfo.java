/*
 * Holds the hot district options as BaseData items, with the version and fetch time inherited from
 * ListInfo.
 */
package com.fg114.main.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门商区列表（按城市保存）
 */
public class HotDistrictInfo extends ListInfo {

	private List<BaseData> hotDistrictList = new ArrayList<BaseData>();

	public List<BaseData> getHotDistrictList() {
		return hotDistrictList;
	}

	public void setHotDistrictList(List<BaseData> hotDistrictList) {
		this.hotDistrictList = hotDistrictList;
	}
}
