/*
 * Plain holder for a selectable list option: an id, a name and a parent id, a selection flag, a
 * rank and a child count.
 */
package com.fg114.main.app.data;

/**
 * 列表选项（地域、类别、排序等）的通用数据
 */
public class BaseData {

	/**
	 * The string fields start empty rather than null, while selectTag starts false and rank and
	 * num start at 0.
	 */
	private String id = "";
	private String name = "";
	private String parentId = "";
	private boolean selectTag;
	private int rank;
	private int num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public boolean isSelectTag() {
		return selectTag;
	}

	public void setSelectTag(boolean selectTag) {
		this.selectTag = selectTag;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * 下级项目的数量（如地域的商区数，0为没有下级）
	 */
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
