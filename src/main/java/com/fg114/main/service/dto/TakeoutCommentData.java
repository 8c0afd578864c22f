/*
 * Plain data holder for one comment. showOverallNumTag is a boxed Boolean, so it starts null, and
 * unboxing it before it is set throws a NullPointerException.
 */
package com.fg114.main.service.dto;

public class TakeoutCommentData {
    /** 用户uuid */
    public String uuid;
    /** 用户名 */
    public String userName;
    /** 用户图像 */
    public String userPicUrl;
    /** 评论内容 */
    public String detail;
    /** 评论时间 */
    public String createTime;
    /** 总评论分 */
    public double overallNum;
    /** 回复信息 */
    public String replyInfo;
    /** 显示头上的分数标签 */
    public Boolean showOverallNumTag;
}
