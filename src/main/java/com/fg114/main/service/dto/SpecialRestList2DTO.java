/*
 * Holds one page of discounted restaurants together with the region and sort options that filter
 * it. Gson builds it through the no-arg constructor, so each list starts empty and a key missing
 * from the response leaves an empty list rather than null.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠（现金券、高额返现）餐厅列表的一页，和筛选用的地域、排序，城市是否有优惠套餐。
 * 由JsonUtils（Gson）按字段名读取
 */
public class SpecialRestList2DTO extends BaseDTO {

	private List<SpecialRestData> list = new ArrayList<SpecialRestData>();
	private List<CommonTypeDTO> regionList = new ArrayList<CommonTypeDTO>();
	private List<CommonTypeDTO> sortTypeList = new ArrayList<CommonTypeDTO>();
	/**
	 * False when the response omits it, which is the default for a boolean field.
	 */
	private boolean haveMealComboTag;

	public List<SpecialRestData> getList() {
		return list;
	}

	public void setList(List<SpecialRestData> list) {
		this.list = list;
	}

	public List<CommonTypeDTO> getRegionList() {
		return regionList;
	}

	public void setRegionList(List<CommonTypeDTO> regionList) {
		this.regionList = regionList;
	}

	public List<CommonTypeDTO> getSortTypeList() {
		return sortTypeList;
	}

	public void setSortTypeList(List<CommonTypeDTO> sortTypeList) {
		this.sortTypeList = sortTypeList;
	}

	public boolean isHaveMealComboTag() {
		return haveMealComboTag;
	}

	public void setHaveMealComboTag(boolean haveMealComboTag) {
		this.haveMealComboTag = haveMealComboTag;
	}
}
