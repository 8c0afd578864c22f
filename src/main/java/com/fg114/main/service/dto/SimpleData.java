package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单返回信息：提示信息和错误码
 *
 * Parsed with JsonUtils.fromJson as well as toBean, so the field names are the JSON keys.
 */
public class SimpleData implements Serializable {

	private String msg = ""; // 提示信息
	private int errorCode; // 错误码

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static SimpleData toBean(JSONObject jObj) {
		SimpleData data = new SimpleData();
		try {
			if (jObj.has("msg")) {
				data.setMsg(jObj.getString("msg"));
			}
			if (jObj.has("errorCode")) {
				data.setErrorCode(jObj.getInt("errorCode"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
