/*
 * Reuses GetRegionListTask's fields and result handling and changes only the request, which adds
 * regionId to the city id and timestamp. The response therefore lands in the inherited dto as a
 * CommonTypeListDTO.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;

/**
 * 获得地域的商区列表（结果的处理同地域列表）
 */
public class GetDistrictListTask extends GetRegionListTask {

	private String regionId;

	public GetDistrictListTask(String preDialogMessage, Context context, String cityId, String regionId,
			long timestamp) {
		super(preDialogMessage, context, cityId, timestamp);
		this.regionId = regionId;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getDistrictList(ActivityUtil.getVersionName(context),
				ActivityUtil.getDeviceId(context), cityId, regionId, timestamp);
	}
}
