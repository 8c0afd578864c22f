/*
 * Holds two URL strings that toBean reads from a JSONObject.
 */
package com.fg114.main.service.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaBindUrlsData {
	private String sinaUrl;
	private String interceptUrl;

	public String getSinaUrl() {
		return sinaUrl;
	}

	public void setSinaUrl(String sinaUrl) {
		this.sinaUrl = sinaUrl;
	}

	public String getInterceptUrl() {
		return interceptUrl;
	}

	public void setInterceptUrl(String interceptUrl) {
		this.interceptUrl = interceptUrl;
	}

	/**
	 * 根据JSON生成Data
	 * 
	 * @param jObj
	 * @return
	 */
	public static SinaBindUrlsData toBean(JSONObject jObj) {
		// A JSONException here is only printed and the dto is still returned, with the fields set
		// before the error and null for the rest.
		SinaBindUrlsData dto = new SinaBindUrlsData();

		try {
			if (jObj.has("sinaUrl")) {// 新浪的url
				dto.setSinaUrl(jObj.getString("sinaUrl"));
			}
			if (jObj.has("interceptUrl")) {// 拦截的url
				dto.setInterceptUrl(jObj.getString("interceptUrl"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dto;
	}
}
