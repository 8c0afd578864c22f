/*
 * Feeds the booking form: a hint, a real-time flag, minimum, maximum and default people counts,
 * the room-selection threshold, a prefilled OrderEditData, activities and adverts.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class OrderFormData3 {

	public String orderHint;
	public boolean realTimeTag;
	public int minPeopleNum;
	public int maxPeopleNum;
	public int defaultPeopleNum;
	/**
	 * 可选择包间的最小就餐人数
	 */
	public int minSelRoomPeopleNum;
	/**
	 * 是否显示包间选择按钮区
	 */
	public boolean showRoomPanelTag;
	public OrderEditData orderEditData;
	public List<OrderActivityData> activityList;
	public List<MainPageAdvData> advList;
}
