/*
 * Wraps the list of selected menu items; the list starts null, not empty.
 */
package com.fg114.main.service.dto;

import java.util.List;

/**
 * 用户递交订单菜单
 * 
 */
public class TakeoutMenuSelPackDTO {

    public List<TakeoutMenuSelData> list = null;
}
