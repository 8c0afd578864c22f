/*
 * Plain data holder for a card's icon URL, its action URL and two booleans that default to false.
 */
package com.fg114.main.service.dto;

public class UcVipCardData {
    /**VIP卡的图标链接*/
    public String iconUrl;
    /**VIP卡的actionXms*/
    public String actionXmsUrl;
    /**VIP卡的Action是否需要登录*/
    public boolean needLoginTag;
    /**VIP卡的是否显示按钮*/
    public boolean showBtnTag;
}
