/*
 * Groups menu items under a type with two int indexes, both starting at 0. The item list starts
 * empty rather than null.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖界面，点菜界面用的类，用于每次显示出来的数据
 * 
 */
public class TakeoutMenuListDTO {
    public CommonTypeDTO typeDTO;
    public List<TakeoutMenuData2> list = new ArrayList<TakeoutMenuData2>();
    public int startIndex = 0;
    public int endIndex = 0;
}
