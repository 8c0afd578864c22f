/*
 * Holds the channel options as BaseData items, with the version and fetch time inherited from
 * ListInfo.
 */
package com.fg114.main.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表
 */
public class ChannelInfo extends ListInfo {

	private List<BaseData> channelList = new ArrayList<BaseData>();

	public List<BaseData> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<BaseData> channelList) {
		this.channelList = channelList;
	}
}
