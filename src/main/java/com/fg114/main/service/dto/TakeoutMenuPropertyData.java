/*
 * One selectable property with its price; isSelected is a boxed Boolean that starts false, not
 * null.
 */
package com.fg114.main.service.dto;

public class TakeoutMenuPropertyData {

    public String name;
    public String uuid;
    public Boolean isSelected = false;
    //定义的价格
    public double price;
}
