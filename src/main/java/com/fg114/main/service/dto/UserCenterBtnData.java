/*
 * Plain data holder for one user-center button: an action tag whose values are listed below, an
 * icon, a label, an action URL, a login flag and a bubble count. bubbleNum starts at 0 and the
 * strings start null.
 */
package com.fg114.main.service.dto;

public class UserCenterBtnData {
    /**
     * <pre>
     * 对应的actionTypeTag如下:
     * 1 我的未使用优惠券
     * 2 我的已使用优惠券
     * 3 我的房间预约
     * 4 我的餐厅预约
     * 5 我的积分
     * 6 我的消息
     * 7 我的评论
     * 8 我的回复
     * 9 我的餐点通点评
     * 10 我的点评照片
     * 11 黑名单
     * 12 吸引我的
     * 13 喜欢我的
     * 14 我的代金卡
     * 15 我的现金卡
     * 16 我的现金卡回顾
     * 17 我的点单
     * 18 企业服务
     * 19 包房&派对
     * </pre>
     */
    public int actionTypeTag;
    public String iconUrl;
    public String name;
    public String actionXmsUrl;
    public boolean actionNeedLoginTag;

    public int bubbleNum; 
}
