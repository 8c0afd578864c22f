/*
 * Holds one dish both as catalogue data from the server and as a line of the user's order: the
 * static toBean copies each present key into a fresh instance and parses the nested
 * processTypeList item by item through DishProcessTypeDTO.toBean. The order-side fields (num,
 * oldNum, the chosen process type) are read from the same JSON when present and otherwise start at
 * zero or empty. DishOrderDTO keeps these beans in its list, matching them by uuid and dropping
 * one once num plus oldNum is zero.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜品
 *
 * num is the count chosen now and oldNum the count already sent to the till. commentData
 * is the newest comment as JSON text; commentDataObj is that comment once parsed, and first
 * marks the first dish of its type in a list. Those two are set by the screens, not read
 * from the JSON. selectProcessTypeId is numeric: the order screen matches it against the
 * process type ids with ==.
 */
public class DishData implements Serializable {

	private String uuid = ""; // 菜品ID
	private String name = ""; // 菜名
	private String picUrl = ""; // 图片地址
	/**
	 * Read with getDouble, so an integer in the JSON also ends up as a double; it stays 0 when the
	 * key is absent.
	 */
	private double price; // 单价
	private String unit = ""; // 单位
	private boolean currentPriceTag; // 是否时价
	private int orderNum; // 点过的人数
	private int goodLikeNum; // 好评数
	private int generalLikeNum; // 一般数
	private int badLikeNum; // 差评数
	private String intro = ""; // 菜品介绍
	/**
	 * The total comment count as sent by the server; nothing here derives it from the three like
	 * counters.
	 */
	private int noOfComment; // 评论总数
	private String commentData = ""; // 最新评论（JSON文本）
	private DishCommentData commentDataObj; // 最新评论对象
	private boolean recommendTag; // 是否推荐
	private int rankNum; // 排名
	private String typeId = ""; // 菜类ID
	private String typeName = ""; // 菜类名称
	/**
	 * Together with oldNum this decides membership in DishOrderDTO: a sum of 0 removes the dish
	 * and any positive sum keeps or adds it, so num 0 with oldNum 3 stays in the order.
	 */
	private int num; // 本次点的份数
	private int oldNum; // 已提交的份数
	/**
	 * Defaults to 0 when the key is absent and is read with getInt; it stays an int so the ==
	 * match against process type ids works.
	 */
	private int selectProcessTypeId; // 所选做法ID
	private String selectProcessTypeName = ""; // 所选做法名称
	private boolean first; // 是否为同类中的第一个
	/**
	 * Starts as an empty list, so a dish whose JSON has no processTypeList reports no options
	 * rather than null.
	 */
	private List<DishProcessTypeDTO> processTypeList = new ArrayList<DishProcessTypeDTO>(); // 可选的做法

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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean isCurrentPriceTag() {
		return currentPriceTag;
	}

	public void setCurrentPriceTag(boolean currentPriceTag) {
		this.currentPriceTag = currentPriceTag;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public int getGoodLikeNum() {
		return goodLikeNum;
	}

	public void setGoodLikeNum(int goodLikeNum) {
		this.goodLikeNum = goodLikeNum;
	}

	public int getGeneralLikeNum() {
		return generalLikeNum;
	}

	public void setGeneralLikeNum(int generalLikeNum) {
		this.generalLikeNum = generalLikeNum;
	}

	public int getBadLikeNum() {
		return badLikeNum;
	}

	public void setBadLikeNum(int badLikeNum) {
		this.badLikeNum = badLikeNum;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getNoOfComment() {
		return noOfComment;
	}

	public void setNoOfComment(int noOfComment) {
		this.noOfComment = noOfComment;
	}

	public String getCommentData() {
		return commentData;
	}

	public void setCommentData(String commentData) {
		this.commentData = commentData;
	}

	public DishCommentData getCommentDataObj() {
		return commentDataObj;
	}

	public void setCommentDataObj(DishCommentData commentDataObj) {
		this.commentDataObj = commentDataObj;
	}

	public boolean isRecommendTag() {
		return recommendTag;
	}

	public void setRecommendTag(boolean recommendTag) {
		this.recommendTag = recommendTag;
	}

	public int getRankNum() {
		return rankNum;
	}

	public void setRankNum(int rankNum) {
		this.rankNum = rankNum;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getOldNum() {
		return oldNum;
	}

	public void setOldNum(int oldNum) {
		this.oldNum = oldNum;
	}

	public int getSelectProcessTypeId() {
		return selectProcessTypeId;
	}

	public void setSelectProcessTypeId(int selectProcessTypeId) {
		this.selectProcessTypeId = selectProcessTypeId;
	}

	public String getSelectProcessTypeName() {
		return selectProcessTypeName;
	}

	public void setSelectProcessTypeName(String selectProcessTypeName) {
		this.selectProcessTypeName = selectProcessTypeName;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public List<DishProcessTypeDTO> getProcessTypeList() {
		return processTypeList;
	}

	public void setProcessTypeList(List<DishProcessTypeDTO> processTypeList) {
		this.processTypeList = processTypeList;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static DishData toBean(JSONObject jObj) {
		// A fresh bean per call, so absent keys keep the field initialisers: empty strings, 0 and
		// false.
		DishData data = new DishData();
		try {
			if (jObj.has("uuid")) {
				data.setUuid(jObj.getString("uuid"));
			}
			if (jObj.has("name")) {
				data.setName(jObj.getString("name"));
			}
			if (jObj.has("picUrl")) {
				data.setPicUrl(jObj.getString("picUrl"));
			}
			if (jObj.has("price")) {
				data.setPrice(jObj.getDouble("price"));
			}
			if (jObj.has("unit")) {
				data.setUnit(jObj.getString("unit"));
			}
			if (jObj.has("currentPriceTag")) {
				data.setCurrentPriceTag(jObj.getBoolean("currentPriceTag"));
			}
			if (jObj.has("orderNum")) {
				data.setOrderNum(jObj.getInt("orderNum"));
			}
			if (jObj.has("goodLikeNum")) {
				data.setGoodLikeNum(jObj.getInt("goodLikeNum"));
			}
			if (jObj.has("generalLikeNum")) {
				data.setGeneralLikeNum(jObj.getInt("generalLikeNum"));
			}
			if (jObj.has("badLikeNum")) {
				data.setBadLikeNum(jObj.getInt("badLikeNum"));
			}
			if (jObj.has("intro")) {
				data.setIntro(jObj.getString("intro"));
			}
			if (jObj.has("noOfComment")) {
				data.setNoOfComment(jObj.getInt("noOfComment"));
			}
			// Kept as raw text; DishCommentData.toBean(String) turns it into a comment and returns
			// null for the empty default.
			if (jObj.has("commentData")) {
				data.setCommentData(jObj.getString("commentData"));
			}
			if (jObj.has("recommendTag")) {
				data.setRecommendTag(jObj.getBoolean("recommendTag"));
			}
			if (jObj.has("rankNum")) {
				data.setRankNum(jObj.getInt("rankNum"));
			}
			if (jObj.has("typeId")) {
				data.setTypeId(jObj.getString("typeId"));
			}
			if (jObj.has("typeName")) {
				data.setTypeName(jObj.getString("typeName"));
			}
			if (jObj.has("num")) {
				data.setNum(jObj.getInt("num"));
			}
			if (jObj.has("oldNum")) {
				data.setOldNum(jObj.getInt("oldNum"));
			}
			if (jObj.has("selectProcessTypeId")) {
				data.setSelectProcessTypeId(jObj.getInt("selectProcessTypeId"));
			}
			if (jObj.has("selectProcessTypeName")) {
				data.setSelectProcessTypeName(jObj.getString("selectProcessTypeName"));
			}
			// Both an absent key and a JSON null leave the empty list; a value that is not an
			// array throws and ends in the null result.
			if (jObj.has("processTypeList") && !jObj.isNull("processTypeList")) {
				JSONArray jsonArray = jObj.getJSONArray("processTypeList");
				for (int i = 0; i < jsonArray.length(); i++) {
					// An item that is an object but cannot be read makes DishProcessTypeDTO.toBean
					// return null, and that null is still appended, so the list can hold null
					// entries while the dish survives; an item that is not an object throws here
					// and drops the whole dish instead.
					data.getProcessTypeList().add(DishProcessTypeDTO.toBean(jsonArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Fields copied before the failure are dropped with the bean, so DishListDTO.toBean
			// appends a null entry for this dish.
			data = null;
		}
		return data;
	}
}
