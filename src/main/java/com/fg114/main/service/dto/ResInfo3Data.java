package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅详情（简要）：名称和评分
 *
 * Scores are doubles, like the other overallNum fields of the model.
 */
public class ResInfo3Data implements Serializable {

	private String name = ""; // 餐厅名称
	private double overallNum; // 综合评分
	private double tasteNum; // 口味评分
	private double envNum; // 环境评分
	private double serviceNum; // 服务评分

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getOverallNum() {
		return overallNum;
	}

	public void setOverallNum(double overallNum) {
		this.overallNum = overallNum;
	}

	public double getTasteNum() {
		return tasteNum;
	}

	public void setTasteNum(double tasteNum) {
		this.tasteNum = tasteNum;
	}

	public double getEnvNum() {
		return envNum;
	}

	public void setEnvNum(double envNum) {
		this.envNum = envNum;
	}

	public double getServiceNum() {
		return serviceNum;
	}

	public void setServiceNum(double serviceNum) {
		this.serviceNum = serviceNum;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static ResInfo3Data toBean(JSONObject jObj) {
		ResInfo3Data data = new ResInfo3Data();
		try {
			if (jObj.has("name")) {
				data.setName(jObj.getString("name"));
			}
			if (jObj.has("overallNum")) {
				data.setOverallNum(jObj.getDouble("overallNum"));
			}
			if (jObj.has("tasteNum")) {
				data.setTasteNum(jObj.getDouble("tasteNum"));
			}
			if (jObj.has("envNum")) {
				data.setEnvNum(jObj.getDouble("envNum"));
			}
			if (jObj.has("serviceNum")) {
				data.setServiceNum(jObj.getDouble("serviceNum"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
