/*
 * Holds one restaurant's order kept on the device: the restaurant, the table, the server-side
 * order id once saved, and the chosen dishes with their counts and process type, updated one dish
 * at a time by uuid.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户在一家餐厅点的菜（我的菜单）：餐厅、餐桌、服务器保存后的菜单ID和点的菜（份数和做法）。
 * 保存在本地（SessionManager，按餐厅），由JsonUtils转换
 */
public class DishOrderDTO implements Serializable {

	private String restId = ""; // 餐厅ID
	private String tableId = ""; // 餐桌ID（扫描台卡时），没有时为空
	private String orderId = ""; // 服务器保存的菜单ID，还没有提交时为空
	private List<DishData> dishDataList = new ArrayList<DishData>(); // 点的菜

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public List<DishData> getDishDataList() {
		return dishDataList;
	}

	public void setDishDataList(List<DishData> dishDataList) {
		this.dishDataList = dishDataList;
	}

	/**
	 * 改变一个菜的份数和做法：没有份数（本次和已提交的都为0）时从菜单中去掉，菜单中有这个菜时替换，否则加在最后
	 */
	public void updateDishOrder(DishData dish) {
		// Linear scan by uuid; the first match wins, and since a match is replaced instead of
		// added, each uuid appears at most once.
		for (int i = 0; i < dishDataList.size(); i++) {
			if (dishDataList.get(i).getUuid().equals(dish.getUuid())) {
				if (dish.getNum() + dish.getOldNum() == 0) {
					dishDataList.remove(i);
				} else {
					dishDataList.set(i, dish);
				}
				return;
			}
		}
		// A new dish whose sum is zero, such as num 0 with oldNum 0, is not added at all.
		if (dish.getNum() + dish.getOldNum() > 0) {
			dishDataList.add(dish);
		}
	}
}
