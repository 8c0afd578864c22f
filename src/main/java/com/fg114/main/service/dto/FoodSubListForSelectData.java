/*
 * Leaf of the dish-picking menu, a plain holder with no parsing or logic of its own.
 */
package com.fg114.main.service.dto;

/**
 * 选菜用的菜单中的一个菜：名称、价格（数值和文字）、人气，和所属分类的ID（画面设置）
 */
public class FoodSubListForSelectData {

	private String uuid = ""; // 菜ID
	private String name = ""; // 菜名
	/**
	 * price is the numeric value and priceStr the text to display; nothing here keeps the two in
	 * step, so code that changes one must set the other.
	 */
	private double price; // 价格
	private String priceStr = ""; // 价格（文字）
	private int hotNum; // 人气
	/**
	 * Empty by default; meant to hold the uuid of the enclosing category once a screen sets it.
	 */
	private String typeId = ""; // 分类ID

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPriceStr() {
		return priceStr;
	}

	public void setPriceStr(String priceStr) {
		this.priceStr = priceStr;
	}

	public int getHotNum() {
		return hotNum;
	}

	public void setHotNum(int hotNum) {
		this.hotNum = hotNum;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
