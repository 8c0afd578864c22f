package com.fg114.main.service.dto;

/**
 * 提交信息预支付返回结果
 * 
 *
 */
public class CommonPostPayResultData {

	/**
	 * 是否校验通过
	 */
	public boolean chkPassTag;
	/**
	 * 校验失败时显示的提示信息
	 */
	public String errorHint;
	/**
	 * 创建的订单标识
	 */
	public String orderId;
	/**
	 * 快钱支付信息
	 */
	public String kqInfo;
	/**
	 * 微信支付信息
	 */
	public String weixinInfo;
	/**
	 * 银联支付XML字符串
	 */
	public String unionPayXml;
	/**
	 * 支付宝支付信息APP 字符串
	 */
	public String aliPayInfo;
	/**
	 * 支付宝支付信息WAP 地址
	 */
	public String wapAliPayUrl;
	/**
	 * 支付宝信用卡或其它付款方式支付WAP页面
	 */
	public String wapAliPayCreditCardUrl;
	/**
	 * wap页地址
	 */
	public String wapUrl;

}
