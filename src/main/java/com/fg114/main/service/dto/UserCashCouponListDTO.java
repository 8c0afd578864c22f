/*
 * Holds one page of coupons or purchase records plus the categories that switch between them. Both
 * lists start empty, so Gson leaves them empty when their keys are missing.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的现金券（或购买记录）的一页和分类（状态）。由JsonUtils（Gson）按字段名读取
 */
public class UserCashCouponListDTO extends BaseDTO {

	private List<UserCashCouponData> list = new ArrayList<UserCashCouponData>();
	private List<CommonTypeDTO> typeList = new ArrayList<CommonTypeDTO>(); // 分类

	public List<UserCashCouponData> getList() {
		return list;
	}

	public void setList(List<UserCashCouponData> list) {
		this.list = list;
	}

	public List<CommonTypeDTO> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<CommonTypeDTO> typeList) {
		this.typeList = typeList;
	}
}
