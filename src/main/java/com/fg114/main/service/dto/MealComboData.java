/*
 * Carries one set-meal offer for lists and its detail page: toBean copies each present key into a
 * fresh bean, reading prices as text, counts with getInt and the remaining time with getLong.
 * timestamp is the one field toBean never touches, so a bean straight from toBean has timestamp 0
 * until the list code stamps it. A screen can derive the seconds left now as remainSeconds minus
 * the seconds elapsed since timestamp, e.g. 3600 remaining, stamped at 10,000 ms and read at
 * 70,000 ms gives 3600 - 60 = 3540.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐
 *
 * remainSeconds is the time left when the data was fetched; timestamp is the
 * SystemClock.elapsedRealtime() at that moment, stamped on by the list DTOs, so screens can
 * count down from it. stateTag: 1 on sale, 2 expired, anything else sold out.
 */
public class MealComboData implements Serializable {

	private String uuid = ""; // 套餐ID
	private String name = ""; // 套餐名称
	private String restId = ""; // 餐厅ID
	private String restName = ""; // 餐厅名称
	private String smallPicUrl = ""; // 小图地址
	private String bigPicUrl = ""; // 大图地址
	private String hint = ""; // 提示
	private String shortDescribe = ""; // 简要描述
	/**
	 * Both prices are kept as the server's text, not numbers, so this class shows them as sent and
	 * does no arithmetic with them.
	 */
	private String strUnitPriceNum = ""; // 现价
	private String strOldUnitPriceNum = ""; // 原价
	/**
	 * Units left to sell; 0 when the key is absent, the same value as none left.
	 */
	private int remainNum; // 剩余数量
	/**
	 * Read with getLong so values past the int range still fit; it counts from the fetch moment,
	 * not from an absolute time.
	 */
	private long remainSeconds; // 剩余秒数
	/**
	 * Defaults to 0 when absent, which falls into the sold-out branch of the state rule rather
	 * than on sale.
	 */
	private int stateTag; // 状态
	private String forRests = ""; // 适用餐厅
	private String buyInfo = ""; // 购买须知
	private String detailUrl = ""; // 详情页地址
	/**
	 * Being an elapsedRealtime value, it is meaningful only against that same clock on the same
	 * boot; a serialised bean restored after a reboot would count down from a wrong origin.
	 */
	private long timestamp; // 取得数据时的时间戳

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

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getRestName() {
		return restName;
	}

	public void setRestName(String restName) {
		this.restName = restName;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public String getBigPicUrl() {
		return bigPicUrl;
	}

	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getShortDescribe() {
		return shortDescribe;
	}

	public void setShortDescribe(String shortDescribe) {
		this.shortDescribe = shortDescribe;
	}

	public String getStrUnitPriceNum() {
		return strUnitPriceNum;
	}

	public void setStrUnitPriceNum(String strUnitPriceNum) {
		this.strUnitPriceNum = strUnitPriceNum;
	}

	public String getStrOldUnitPriceNum() {
		return strOldUnitPriceNum;
	}

	public void setStrOldUnitPriceNum(String strOldUnitPriceNum) {
		this.strOldUnitPriceNum = strOldUnitPriceNum;
	}

	public int getRemainNum() {
		return remainNum;
	}

	public void setRemainNum(int remainNum) {
		this.remainNum = remainNum;
	}

	public long getRemainSeconds() {
		return remainSeconds;
	}

	public void setRemainSeconds(long remainSeconds) {
		this.remainSeconds = remainSeconds;
	}

	public int getStateTag() {
		return stateTag;
	}

	public void setStateTag(int stateTag) {
		this.stateTag = stateTag;
	}

	public String getForRests() {
		return forRests;
	}

	public void setForRests(String forRests) {
		this.forRests = forRests;
	}

	public String getBuyInfo() {
		return buyInfo;
	}

	public void setBuyInfo(String buyInfo) {
		this.buyInfo = buyInfo;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static MealComboData toBean(JSONObject jObj) {
		// A fresh bean each call, so absent keys keep the field initialisers: empty strings, 0
		// counts and a 0 timestamp.
		MealComboData data = new MealComboData();
		try {
			if (jObj.has("uuid")) {
				data.setUuid(jObj.getString("uuid"));
			}
			if (jObj.has("name")) {
				data.setName(jObj.getString("name"));
			}
			if (jObj.has("restId")) {
				data.setRestId(jObj.getString("restId"));
			}
			if (jObj.has("restName")) {
				data.setRestName(jObj.getString("restName"));
			}
			if (jObj.has("smallPicUrl")) {
				data.setSmallPicUrl(jObj.getString("smallPicUrl"));
			}
			if (jObj.has("bigPicUrl")) {
				data.setBigPicUrl(jObj.getString("bigPicUrl"));
			}
			if (jObj.has("hint")) {
				data.setHint(jObj.getString("hint"));
			}
			if (jObj.has("shortDescribe")) {
				data.setShortDescribe(jObj.getString("shortDescribe"));
			}
			if (jObj.has("strUnitPriceNum")) {
				data.setStrUnitPriceNum(jObj.getString("strUnitPriceNum"));
			}
			if (jObj.has("strOldUnitPriceNum")) {
				data.setStrOldUnitPriceNum(jObj.getString("strOldUnitPriceNum"));
			}
			if (jObj.has("remainNum")) {
				data.setRemainNum(jObj.getInt("remainNum"));
			}
			if (jObj.has("remainSeconds")) {
				data.setRemainSeconds(jObj.getLong("remainSeconds"));
			}
			if (jObj.has("stateTag")) {
				data.setStateTag(jObj.getInt("stateTag"));
			}
			if (jObj.has("forRests")) {
				data.setForRests(jObj.getString("forRests"));
			}
			if (jObj.has("buyInfo")) {
				data.setBuyInfo(jObj.getString("buyInfo"));
			}
			if (jObj.has("detailUrl")) {
				data.setDetailUrl(jObj.getString("detailUrl"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any failing getter, e.g. a non-numeric stateTag, discards the fields already copied
			// along with the bean.
			data = null;
		}
		return data;
	}
}
