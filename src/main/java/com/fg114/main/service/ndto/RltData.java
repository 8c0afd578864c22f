/*
 * Holds one restaurant row in a list, and it owns its tag and promotion lists, which start empty
 * but never null.
 */
package com.fg114.main.service.ndto;

import java.util.ArrayList;
import java.util.List;

public class RltData {
    public String picUrl = ""; // 预览图URL
    public String restId = ""; // 餐厅id
    public String restName = ""; // 餐厅名称
    /**
     * Starts at -1 rather than 0 until a score is assigned.
     */
    public double overallNum = -1; // 餐厅综合评分
    public String avgPrice = ""; // 人均消费
    public boolean canOrderTag = false; // 可订标签：false-不显示/true-显示
    public String describe = ""; // 餐厅介绍及特点
    public String distance = ""; // 距离
    public List<RestListTagData> tagList = new ArrayList<RestListTagData>();
    public List<RestListPromoData> promoList = new ArrayList<RestListPromoData>();
}
