/*
 * Holds a list of SinaFriendsListData that starts empty, and a SimpleData chkData that stays null
 * until setChkData is called.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 新浪的用户
 * 
 */
public class SinaFriendsListDTO extends BaseDTO {
	private List<SinaFriendsListData> list;
	private SimpleData chkData;

	public SinaFriendsListDTO() {
		list = new ArrayList<SinaFriendsListData>();
	}

	public List<SinaFriendsListData> getList() {

		return list;
	}

	public void setList(List<SinaFriendsListData> list) {
		this.list = list;
	}

	public SimpleData getChkData() {
		return chkData;
	}

	public void setChkData(SimpleData chkData) {
		this.chkData = chkData;
	}

}
