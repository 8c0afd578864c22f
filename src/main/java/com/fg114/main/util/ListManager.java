/*
 * Stores cached lists and browsing history in local preferences as JSON text. Hot districts and
 * regions get one key per city id, and districts get one key per region id. Every getter goes
 * through load, which falls back to a fresh empty instance, so getters never return null. Every
 * setter goes through save. Getters build a new object on each call, so any change must be written
 * back with a setter before it lasts.
 */
package com.fg114.main.util;

import android.content.Context;

import com.fg114.main.app.data.ChannelInfo;
import com.fg114.main.app.data.DistrictListInfo;
import com.fg114.main.app.data.HistoryListInfo;
import com.fg114.main.app.data.HotDistrictInfo;
import com.fg114.main.app.data.RegionListInfo;
import com.fg114.main.service.dto.ResAndFoodData;

import java.util.Iterator;

/**
 * 保存在本地设置中的列表：热门商区、频道、地域、商区（从服务器取得的缓存）和浏览历史。
 * 没有保存时返回空的列表（lastUpdateTime为0）
 */
public class ListManager {

	private static final String KEY_HOT_DISTRICT = "hotDistrict_";
	private static final String KEY_CHANNEL = "channel";
	private static final String KEY_REGION = "region_";
	private static final String KEY_DISTRICT = "district_";
	private static final String KEY_HISTORY = "history";

	/**
	 * A missing key or unreadable JSON makes fromJson return null, and that case becomes a new
	 * instance made with the no-argument constructor.
	 */
	private static <T> T load(Context context, String key, Class<T> cls) {
		T info = JsonUtils.fromJson(SharedprefUtil.get(context, key, ""), cls);
		if (info == null) {
			try {
				info = cls.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// A class with no usable no-argument constructor fails here with an unchecked
				// exception, so load never returns null.
				throw new IllegalStateException(e);
			}
		}
		return info;
	}

	private static void save(Context context, String key, Object info) {
		SharedprefUtil.save(context, key, JsonUtils.toJson(info));
	}

	/**
	 * The city id is appended to the prefix, so "hotDistrict_" plus "21" gives a separate entry
	 * for each city.
	 */
	public HotDistrictInfo getHotDistrictInfo(Context context, String cityId) {
		return load(context, KEY_HOT_DISTRICT + cityId, HotDistrictInfo.class);
	}

	public void setHotDistrictInfo(Context context, String cityId, HotDistrictInfo info) {
		save(context, KEY_HOT_DISTRICT + cityId, info);
	}

	public ChannelInfo getChannelInfo(Context context) {
		return load(context, KEY_CHANNEL, ChannelInfo.class);
	}

	public void setChannelInfo(Context context, ChannelInfo info) {
		save(context, KEY_CHANNEL, info);
	}

	public RegionListInfo getRegionListInfo(Context context, String cityId) {
		return load(context, KEY_REGION + cityId, RegionListInfo.class);
	}

	public void setRegionListInfo(Context context, String cityId, RegionListInfo info) {
		save(context, KEY_REGION + cityId, info);
	}

	public DistrictListInfo getDistrictListInfo(Context context, String regionId) {
		return load(context, KEY_DISTRICT + regionId, DistrictListInfo.class);
	}

	public void setDistrictListInfo(Context context, String regionId, DistrictListInfo info) {
		save(context, KEY_DISTRICT + regionId, info);
	}

	public HistoryListInfo getHistoryListInfo(Context context) {
		return load(context, KEY_HISTORY, HistoryListInfo.class);
	}

	/**
	 * 加入浏览历史：放在最前面，同一餐厅（菜）以前的记录删除
	 */
	public void addHistoryList(Context context, ResAndFoodData data) {
		// The whole list is read, filtered, prepended to and rewritten. An entry counts as the
		// same record when its tag, restaurant id and food id all match. Adding tag 1, restaurant
		// 5 and food 9 twice therefore leaves one entry, at index 0.
		HistoryListInfo info = getHistoryListInfo(context);
		for (Iterator<ResAndFoodData> it = info.getHistoryList().iterator(); it.hasNext();) {
			ResAndFoodData old = it.next();
			if (old.getTag() == data.getTag() && old.getResId().equals(data.getResId())
					&& old.getFoodId().equals(data.getFoodId())) {
				// Removing through the iterator avoids a ConcurrentModificationException while
				// looping.
				it.remove();
			}
		}
		info.getHistoryList().add(0, data);
		save(context, KEY_HISTORY, info);
	}

	/**
	 * 清空浏览历史
	 */
	public void removeAllHistoryListInfo(Context context, HistoryListInfo info) {
		// The passed object is cleared and then saved over the stored history, so any other fields
		// it holds are stored as they are.
		info.getHistoryList().clear();
		save(context, KEY_HISTORY, info);
	}
}
