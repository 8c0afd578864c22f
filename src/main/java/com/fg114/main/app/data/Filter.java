package com.fg114.main.app.data;

/**
 * 餐厅搜索的筛选条件（频道、关键字、地域、商区），画面间共用一个（SessionManager.getFilter）。
 * 地域和商区的"0"为全部。
 */
public class Filter {

	private String channelId;
	private String keywords;
	private String regionId;
	private String districtId;

	public Filter() {
		reset();
	}

	/**
	 * 恢复为初始条件：频道1（餐厅），没有关键字，全部地域和商区
	 */
	public void reset() {
		channelId = "1";
		keywords = "";
		regionId = "0";
		districtId = "0";
	}

	public String getChannelId() {
		return channelId;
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
}
