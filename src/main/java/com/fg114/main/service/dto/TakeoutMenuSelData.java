/*
 * Plain data holder for one selected menu item: its price, score, type tag, chosen count, flags
 * that say what may be changed or shown, and an optional list of property groups. propertyTypeList
 * starts null rather than empty, so check it before iterating. Numbers start at 0 and flags at
 * false.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class TakeoutMenuSelData {
    /** uuid */
    public String uuid;
    /** 菜名 */
    public String name;
    /** 价格 */
    public double price;
    /** 总评论分 */
    public double overallNum;
    /** 菜单标签：0、普通，1、招牌，2、热卖，3、新上 */
    public int typeTag;
    /** 选择数量 */
    public int num;
    /** 能否更换数量 */
    public boolean canChangeNumTag;
    /** 能够显示数量 */
    public boolean canShowNumTag;
    /** 可否选择为赠礼 */
    public boolean canSelGiftTag;
    /** 用于标识数据，多个TakeoutMenuSelData可能是同一个封装为的 */
    public String dataIdentifer;
    /** 删除已选属性提示 */
    public String selPropertyHint;
    /** 赠礼编号 */
    public String giftTypeId;
    //菜品名称颜色
    public String nameColor;
    // 属性列表
    public List<TakeoutMenuPropertyTypeData> propertyTypeList = null;
}
