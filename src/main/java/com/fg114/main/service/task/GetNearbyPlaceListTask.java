/*
 * Looks up places around a longitude and latitude, passing radius, num and key through unchanged.
 * onStateFinish reads the "list" string from the response object, parses it as a PoiLocation array
 * and appends the entries to list. Errors show the server's message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.PoiLocation;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 取得位置附近的地点（由近到远）
 */
public class GetNearbyPlaceListTask extends BaseTask {

	/**
	 * Created empty here and only ever appended to, so callers can read it without a null check
	 * even when no places came back.
	 */
	public ArrayList<PoiLocation> list = new ArrayList<PoiLocation>();
	private double longitude;
	private double latitude;
	private int radius;
	private int num;
	private String key;

	public GetNearbyPlaceListTask(String preDialogMessage, Context context, double longitude, double latitude,
			int radius, int num, String key) {
		super(preDialogMessage, context);
		this.longitude = longitude;
		this.latitude = latitude;
		this.radius = radius;
		this.num = num;
		this.key = key;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getNearbyPlaceList(longitude, latitude, radius, num, key);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		PoiLocation[] places = JsonUtils.fromJson(result.getObj().optString("list"), PoiLocation[].class);
		// A null parse result leaves list as it was.
		if (places != null) {
			list.addAll(Arrays.asList(places));
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
