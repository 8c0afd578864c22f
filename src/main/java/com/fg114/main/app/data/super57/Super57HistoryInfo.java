/*
 * Builds one chat record from JSON: a list of messages, a callback time and a customer service
 * name.
 */
package com.fg114.main.app.data.super57;

import com.fg114.main.service.dto.super57.MsgInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次聊天记录
 */
public class Super57HistoryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<MsgInfo> list;
	
	/** 期望返回客服的时间 */
	private long callTime = 0;
	/** 客服名字*/
	private String customerService;

	public ArrayList<MsgInfo> getList() {
		return list;
	}

	public void setList(ArrayList<MsgInfo> list) {
		this.list = list;
	}

	public long getCallTime() {
		return callTime;
	}

	public void setCallTime(long callTime) {
		this.callTime = callTime;
	}

	/**
	 * @return the customerService
	 */
	public String getCustomerService() {
		return customerService;
	}

	/**
	 * @param customerService the customerService to set
	 */
	public void setCustomerService(String customerService) {
		this.customerService = customerService;
	}

	
	/**
	 * Each key is optional. A missing list leaves list null, a missing callTime leaves 0 and a
	 * missing customerService leaves null, while an empty array gives an empty list. Any
	 * JSONException is printed and null is returned, discarding fields already read.
	 */
	public static Super57HistoryInfo toBean(JSONObject jObj) {		
		try {
			Super57HistoryInfo info = new Super57HistoryInfo();
			if (jObj.has("list")) {
				ArrayList<MsgInfo> list = new ArrayList<MsgInfo>();
				JSONArray jsonArray = jObj.getJSONArray("list");
				if (jsonArray.length() > 0) {
					for (int k = 0; k < jsonArray.length(); k++) {						
						// Each array element is parsed by MsgInfo.formJson and cast to MsgInfo.
						list.add((MsgInfo) MsgInfo.formJson(jsonArray
								.getJSONObject(k)));
					}
				}
				info.setList(list);
			}
			if (jObj.has("callTime")) {
				info.setCallTime(jObj.getLong("callTime"));
			}
			if (jObj.has("customerService")){
				info.setCustomerService(jObj.getString("customerService"));
			}
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
