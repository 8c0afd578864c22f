/*
 * Plain data holder pairing an ad list with a type list; both start null.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class TakeoutIndexPageData {
    /** 广告列表 */
    public List<MainPageAdvData> advList;
    /** 外卖类型列表 */
    public List<TakeoutTypeData> typeList;
}
