/*
 * Wraps a list of DishListDTO entries that starts empty rather than null.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜类列表包
 *
 */
public class DishListPackDTO {

	public List<DishListDTO> list = new ArrayList<DishListDTO>();
}
