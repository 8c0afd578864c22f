/*
 * Plain data holder of string fields for a WeChat payment request: partner, prepay id, nonce,
 * timestamp, package and sign.
 */
package com.fg114.main.service.dto;

public class WeiXinPayData {
    /**商家号*/
    public String partnerId;
    /**交易流水号*/
    public String prepayId;
    public String nonceStr;
    /**时间 */
    public String timeStamp;
    /** 包值*/
    public String packageValue;
    public String sign;
}
