/*
 * Holds a list of UserDishOrderData that starts empty; the field is package-private, so code in
 * this package can reach it without the accessors.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 点菜方式边框类
 */
public class UserDishOrderListDTO extends BaseDTO{
	List<UserDishOrderData> list;
	public UserDishOrderListDTO(){
		list=new ArrayList<UserDishOrderData>();
	}
	public List<UserDishOrderData> getList() {
		return list;
	}

	public void setList(List<UserDishOrderData> list) {
		this.list = list;
	}

}
