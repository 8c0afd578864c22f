package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用类型（地域、商区、菜系、排序、电话等的选项）
 *
 * Strings start empty rather than null. parentId is the uuid of the entry this one belongs to
 * (a district's region, a sub menu's main menu); screens also set it by hand to tag which
 * group an entry came from.
 */
public class CommonTypeDTO implements Serializable {

	private String uuid = ""; // ID
	private String name = ""; // 名称
	private String parentId = ""; // 上级ID
	private String memo = ""; // 备注（如外卖菜单的价格）
	private String phone = ""; // 电话号码
	private boolean selectTag; // 是否为选中项
	private int num; // 下级项目的数量（如地域的商区数）

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isSelectTag() {
		return selectTag;
	}

	public void setSelectTag(boolean selectTag) {
		this.selectTag = selectTag;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static CommonTypeDTO toBean(JSONObject jObj) {
		CommonTypeDTO data = new CommonTypeDTO();
		try {
			if (jObj.has("uuid")) {
				data.setUuid(jObj.getString("uuid"));
			}
			if (jObj.has("name")) {
				data.setName(jObj.getString("name"));
			}
			if (jObj.has("parentId")) {
				data.setParentId(jObj.getString("parentId"));
			}
			if (jObj.has("memo")) {
				data.setMemo(jObj.getString("memo"));
			}
			if (jObj.has("phone")) {
				data.setPhone(jObj.getString("phone"));
			}
			if (jObj.has("selectTag")) {
				data.setSelectTag(jObj.getBoolean("selectTag"));
			}
			if (jObj.has("num")) {
				data.setNum(jObj.getInt("num"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
