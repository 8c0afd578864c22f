/*
 * Describes one carrier entry: name, icon, phone number, a default-selection flag and SMS text.
 */
package com.fg114.main.service.dto;

public class CarrierData {
	
	public String uuid;
	public String name; //名称
	public String iconUrl; //图标地址
	public String tel; //电话号码
	public boolean selTag; //默认选择标记
	public String smsMsg; //短信内容
}
