/*
 * Holds one promotion or discount line for a restaurant row. The food-offer button fields apply
 * only when typeTag is 1.
 */
package com.fg114.main.service.ndto;

public class RestListPromoData {
    public int typeTag = 1; // 类型值：1-促销/2-优惠
    public String title = ""; // 标题
    public String detail = ""; // 详细说明
    public boolean showMfBtnTag = false; // 是否显示美食美惠，红色样式，只有促销时才能为true
    public String mfActionXmsUrl = ""; // 跳转美食美惠的xms地址（只有促销且showMfBtnTag为true的时才为有效）
}
