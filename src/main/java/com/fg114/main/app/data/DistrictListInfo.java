/*
 * Holds the district options as BaseData items, together with the version and fetch time it
 * inherits from ListInfo.
 */
package com.fg114.main.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 商区列表（按地域保存）
 */
public class DistrictListInfo extends ListInfo {

	private List<BaseData> districtList = new ArrayList<BaseData>();

	public List<BaseData> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<BaseData> districtList) {
		this.districtList = districtList;
	}
}
