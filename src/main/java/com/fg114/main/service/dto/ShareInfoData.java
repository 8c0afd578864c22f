/*
 * Plain data holder whose public string fields carry share text, names, an image URL and a link
 * URL for several share channels. No field is initialized, so each stays null until it is
 * assigned.
 */
package com.fg114.main.service.dto;

public class ShareInfoData {
    /**
     * [通用] 分享uuid
     */
    public String shareWeiboUuid;
    public String shareWeiboDetail;
    /**
     * [通用] 名字
     */
    public String shareWeixinName;
    /**
     * [通用] 文本内容
     */
    public String shareWeixinDetail;
    /**
     * [通用] 内容图片url
     */
    public String shareWeixinIconUrl;
    /**
     * [通用] 分享外链url
     */
    public String shareWeixinDetailUrl;
    /**
     * [Email] 文本内容
     */
    public String shareEmailDetail;
    /**
     * [短信] 文本内容
     */
    public String shareSmsDetail;
}
