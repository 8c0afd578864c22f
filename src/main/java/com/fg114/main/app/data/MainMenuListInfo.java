/*
 * Holds the home menu items with their city and version in public fields. These can be read
 * directly or, for the list and the timestamp, through getters. It does not extend ListInfo and
 * keeps no fetch time.
 */
package com.fg114.main.app.data;

import com.fg114.main.service.dto.MainMenuData;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的功能菜单（保存在本地，cityId为菜单所属的城市，timestamp为服务器上菜单的版本）
 */
public class MainMenuListInfo {

	public List<MainMenuData> mainMenuList = new ArrayList<MainMenuData>();
	public String cityId = "";
	public long timestamp;

	public List<MainMenuData> getMainMenuList() {
		return mainMenuList;
	}

	public void setMainMenuList(List<MainMenuData> mainMenuList) {
		this.mainMenuList = mainMenuList;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
