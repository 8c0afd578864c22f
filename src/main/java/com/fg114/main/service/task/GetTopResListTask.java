/*
 * Specializes GetResAndFoodTask for a ranking list by keeping the parent's PAGE_SIZE, pageNo,
 * position() and result handling and replacing only the request. getData sends the cityId and
 * topId given to the constructor instead of the session city. It adds a subset of the Filter
 * fields, with the same has-location flag and zero-defaulted coordinates.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.location.Location;

import com.fg114.main.app.data.Filter;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.SessionManager;

/**
 * 获得榜单上的餐厅：按榜单的排名，筛选条件（地域、商区、菜系、排序、人均）为SessionManager.getFilter，按页。
 * 有位置时带上位置（列表显示距离）；没有位置时提示用户，不带位置
 */
public class GetTopResListTask extends GetResAndFoodTask {

	private String cityId;
	private String topId;

	public GetTopResListTask(String preDialogMessage, Context context, String cityId, String topId,
			boolean haveGpsTag, int pageNo) {
		// isUseCellLoc is passed as false, and haveGpsTag alone decides whether position() looks
		// up a location.
		super(preDialogMessage, context, haveGpsTag, pageNo, false);
		this.cityId = cityId;
		this.topId = topId;
	}

	@Override
	public JsonPack getData() throws Exception {
		Filter filter = SessionManager.getInstance().getFilter();
		Location loc = position();
		return A57HttpApiV3.getInstance().getTopResList(ActivityUtil.getVersionName(context),
				ActivityUtil.getDeviceId(context), cityId, topId, loc != null, loc == null ? 0 : loc.getLongitude(),
				loc == null ? 0 : loc.getLatitude(), filter.getRegionId(), filter.getDistrictId(),
				filter.getMainMenuId(), filter.getSortTypeTag(), filter.getAvgTag(), PAGE_SIZE, pageNo);
	}
}
