/*
 * Bundles several menu list groups with a top hint, address data and shop data. The outer list
 * starts empty, so groups can be added without a null check.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 包括了菜单 内容，开始时间， 结束时间
 * 
 */
public class TakeoutMenuListPackDTO {
    public List<TakeoutMenuListDTO> list = new ArrayList<TakeoutMenuListDTO>();
    public String topHint;
    /** 用户提交订单信息 */
    public CommonTypeDTO userReceiveAdressData;
    /** 外卖店信息 */
    public TakeoutInfoData2 takeoutData;

}
