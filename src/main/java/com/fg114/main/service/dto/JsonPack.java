/*
 * Holds one server reply split into a result code, a message and the data object, which stays null
 * until set.
 */
package com.fg114.main.service.dto;

import org.json.JSONObject;

/**
 * 服务器返回的数据包：re 为结果码（200 成功），msg 为提示信息，obj 为数据
 */
public class JsonPack {

	private int re;
	private String msg = "";
	private JSONObject obj;

	public int getRe() {
		return re;
	}

	public void setRe(int re) {
		this.re = re;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JSONObject getObj() {
		return obj;
	}

	public void setObj(JSONObject obj) {
		this.obj = obj;
	}
}
