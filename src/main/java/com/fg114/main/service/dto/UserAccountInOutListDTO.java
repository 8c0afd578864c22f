/*
 * Pairs one page of balance records with the current balance. The list and the balance string both
 * start empty, so absent keys leave an empty page and an empty balance.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户余额的收支记录的一页（新的在前）和当前的余额。由JsonUtils（Gson）按字段名读取
 */
public class UserAccountInOutListDTO extends BaseDTO {

	private List<UserAccountInOutData> list = new ArrayList<UserAccountInOutData>();
	private String remainMoney = ""; // 当前的余额

	public List<UserAccountInOutData> getList() {
		return list;
	}

	public void setList(List<UserAccountInOutData> list) {
		this.list = list;
	}

	public String getRemainMoney() {
		return remainMoney;
	}

	public void setRemainMoney(String remainMoney) {
		this.remainMoney = remainMoney;
	}
}
