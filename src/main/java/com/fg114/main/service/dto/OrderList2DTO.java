package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表的一页：订单、可选的订单状态（uuid为状态ID，""为全部）和分页信息
 *
 * Parsed with JsonUtils.fromJson, so the field names are the JSON keys.
 */
public class OrderList2DTO extends BaseDTO {

	private List<OrderList2Data> list = new ArrayList<OrderList2Data>();
	private List<CommonTypeDTO> statusList = new ArrayList<CommonTypeDTO>();

	public List<OrderList2Data> getList() {
		return list;
	}

	public List<CommonTypeDTO> getStatusList() {
		return statusList;
	}
}
