/*
 * Holds the search conditions as mutable fields with plain getters and setters. reset puts every
 * field back to its starting value. The constructor calls reset, so a new instance and a reset one
 * hold the same values.
 */
package com.fg114.main.app.data;

/**
 * 餐厅搜索的筛选条件（频道、关键字、地域、商区、菜系、排序、人均、距离），画面间共用一个（SessionManager.getFilter）。
 * 地域、商区和菜系的"0"为全部，排序和人均的0为不指定，距离的0为不限。
 */
public class Filter {

	/**
	 * The ids are strings while the sort type and distance are ints; avgTag is a string whose
	 * neutral value is "0", unlike the int sort tag.
	 */
	private String channelId;
	private String keywords;
	private String regionId;
	private String districtId;
	private int sortTypeTag;
	private String avgTag;
	private String mainMenuId;
	private String subMenuId;
	private int distanceMeter;

	public Filter() {
		reset();
	}

	/**
	 * 恢复为初始条件：频道1（餐厅），没有关键字，全部地域、商区和菜系，不指定排序和人均，距离不限
	 */
	public void reset() {
		channelId = "1";
		keywords = "";
		regionId = "0";
		districtId = "0";
		sortTypeTag = 0;
		avgTag = "0";
		mainMenuId = "0";
		subMenuId = "0";
		distanceMeter = 0;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public int getSortTypeTag() {
		return sortTypeTag;
	}

	public void setSortTypeTag(int sortTypeTag) {
		this.sortTypeTag = sortTypeTag;
	}

	public String getAvgTag() {
		return avgTag;
	}

	public void setAvgTag(String avgTag) {
		this.avgTag = avgTag;
	}

	public String getMainMenuId() {
		return mainMenuId;
	}

	public void setMainMenuId(String mainMenuId) {
		this.mainMenuId = mainMenuId;
	}

	public String getSubMenuId() {
		return subMenuId;
	}

	public void setSubMenuId(String subMenuId) {
		this.subMenuId = subMenuId;
	}

	public int getDistanceMeter() {
		return distanceMeter;
	}

	public void setDistanceMeter(int distanceMeter) {
		this.distanceMeter = distanceMeter;
	}
}
