/*
 * Parses a JSON object whose list array holds chat records into Super57HistoryInfo items.
 */
package com.fg114.main.app.data.super57;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天记录
 */
public class Super57HistoryListInfo {
	private ArrayList<Super57HistoryInfo> list;

	public ArrayList<Super57HistoryInfo> getList() {
		return list;
	}

	public void setList(ArrayList<Super57HistoryInfo> list) {
		this.list = list;
	}
	
	public static Super57HistoryListInfo toBean(JSONObject jObj) {		
		try {
			Super57HistoryListInfo info = new Super57HistoryListInfo();
			if (jObj.has("list")) {
				ArrayList<Super57HistoryInfo> list = new ArrayList<Super57HistoryInfo>();
				JSONArray jsonArray = jObj.getJSONArray("list");
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {						
						// If a record fails inside Super57HistoryInfo.toBean it is added as null;
						// a failure reading the outer array makes this method return null.
						list.add(Super57HistoryInfo.toBean(
								jsonArray.getJSONObject(i)));

					}
				}
				info.setList(list);
			}
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
