/*
 * Plain data holder for one restaurant result, with phone fields, an icon tag and title, and order
 * and history tags. Only roomTypeInfoData is created up front, so it is never null on a new
 * object, while orderSelInfo starts null.
 */
package com.fg114.main.service.dto;

public class SuggestResultData {
    public String restId;
    public String restName;
    public String restTelForShow;
    public String restTelForCall;
    
    public int iconTag;
    public String iconTitle;
    // 订座部分的信息
    public OrderSelInfo orderSelInfo;
    // 房间类型信息
    public RoomTypeInfoData roomTypeInfoData = new RoomTypeInfoData();
    // 历史订单状态
    // 0:没有历史订单(无、待确认、已失败、已取消)
    // 1:最新为凭证领取(锁定、待付款、已完成、订座券)
    // 2:最新为凭证领取(提交、淘宝等)
    // 3:房间类型凭证领取
    public int hisTypeTag;
    public int stateTag;
}
