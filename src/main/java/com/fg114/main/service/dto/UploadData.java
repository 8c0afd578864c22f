/*
 * Wraps the restaurants offered for picture upload. The list starts empty, so a response without
 * restList gives no choices rather than null.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片用的数据：当前城市可以上传图片的餐厅（uuid、name）。由JsonUtils解析，项目名即JSON的键
 */
public class UploadData {

	private List<CommonTypeDTO> restList = new ArrayList<CommonTypeDTO>();

	public List<CommonTypeDTO> getRestList() {
		return restList;
	}

	public void setRestList(List<CommonTypeDTO> restList) {
		this.restList = restList;
	}
}
