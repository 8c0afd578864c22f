/*
 * Gathers the data for an invitation SMS: restaurant name, address and coordinates, inviter name,
 * dining date, location-search parameters and message templates.
 */
package com.fg114.main.service.dto;

import com.fg114.main.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 邀请短信信息
 */
public class InviteSmsInfoDTO {
	public String restName;            //饭店的名字
	public String inviterName;         //当前用户的名字
	public String restAddress;         //饭店的地址
	public String dinnerDate;          //就餐的日期
	public int    placeRadius;         //定位半径
	public int    placeNum;            //定位到的数量
	public String placeKey;            //KEY
	public double latitude;            //当前饭店的纬度
	public double longitude;           //当前饭店的经度
	/**
	 * Starts as an empty list, so callers can iterate it without a null check.
	 */
	public List<InviteSmsTempletData> templetList = new ArrayList<InviteSmsTempletData>();

	/**
	 * 从JSONObject中获取对象信息 (the field names are the JSON keys)
	 *
	 * @return null when the object cannot be read
	 */
	public static InviteSmsInfoDTO toBean(JSONObject jObj) {
		return JsonUtils.fromJson(jObj.toString(), InviteSmsInfoDTO.class);
	}
}
