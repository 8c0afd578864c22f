package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页功能菜单项
 *
 * tag tells which function the entry stands for. The values switched on by FunctionPopWindow
 * and FunctionFlowViewAdapter are:
 * 0 订餐厅 (orderres), 1 外卖 (takeaway), 2 短信邀请 (messageinvitor), 3 takephone,
 * 4 附近 (nearby), 5 上榜 (ontop), 6 优惠 (youhui), 7 个人中心 (usercenter), 8 语音.
 * A negative tag on the last entry picks the popup layout (-1 or -3).
 */
public class MainMenuData implements Serializable {

	private int tag; // 功能标签

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static MainMenuData toBean(JSONObject jObj) {
		MainMenuData data = new MainMenuData();
		try {
			if (jObj.has("tag")) {
				data.setTag(jObj.getInt("tag"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
