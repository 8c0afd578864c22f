/*
 * Runs a paged search in the current city using the shared Filter from SessionManager, optionally
 * adding the last known location. getData reads the filter and calls position(). It then sends the
 * filter's distance, channel, keyword, region, district, menu, sort and average fields to
 * getResAndFoodList, together with a has-location flag, the coordinates, PAGE_SIZE and pageNo.
 * GetTopResListTask reuses position() and overrides only getData. A non-null response object
 * becomes dto through ResAndFoodListDTO.toBean_2, and errors show a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.location.Location;

import com.fg114.main.R;
import com.fg114.main.app.data.Filter;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.location.LocInfo;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.ResAndFoodListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

/**
 * 获得搜索结果：当前城市中符合筛选条件（SessionManager.getFilter）的餐厅或菜（频道2），按页。
 * 附近的搜索（haveGpsTag）带上当前位置，按距离排列；没有位置时提示用户，不带位置搜索
 */
public class GetResAndFoodTask extends BaseTask {

	/** 每页的件数 */
	public static final int PAGE_SIZE = 20;

	public ResAndFoodListDTO dto;
	protected int pageNo;
	/**
	 * When false, position() skips Loc entirely, and the search goes out without coordinates and
	 * without a toast.
	 */
	private boolean haveGpsTag;

	public GetResAndFoodTask(String preDialogMessage, Context context, int pageNo) {
		this(preDialogMessage, context, false, pageNo, false);
	}

	/**
	 * @param isUseCellLoc 用户要求用基站定位重新定位：基站（百度）定位的位置已经在Loc.getLoc中（比GPS新时优先），
	 *                     所以同样取最新的位置
	 */
	public GetResAndFoodTask(String preDialogMessage, Context context, boolean haveGpsTag, int pageNo,
			boolean isUseCellLoc) {
		super(preDialogMessage, context);
		this.haveGpsTag = haveGpsTag;
		this.pageNo = pageNo;
	}

	/**
	 * 附近的搜索时的当前位置，没有位置时提示用户并返回null
	 */
	protected Location position() {
		LocInfo myLoc = haveGpsTag ? Loc.getLoc() : null;
		Location loc = myLoc == null ? null : myLoc.getLoc();
		// The toast fires only when a location was wanted but none is known. The search still
		// runs, with the location flag set to false.
		if (haveGpsTag && loc == null) {
			DialogUtil.showToast(context, context.getString(R.string.text_info_null_location));
		}
		return loc;
	}

	@Override
	public JsonPack getData() throws Exception {
		Filter filter = SessionManager.getInstance().getFilter();
		Location loc = position();
		return A57HttpApiV3.getInstance().getResAndFoodList(ActivityUtil.getVersionName(context),
				ActivityUtil.getDeviceId(context), SessionManager.getInstance().getCityInfo(context).getId(),
				loc != null, loc == null ? 0 : loc.getLongitude(), loc == null ? 0 : loc.getLatitude(),
				filter.getDistanceMeter(), filter.getChannelId(), filter.getKeywords(), filter.getRegionId(),
				filter.getDistrictId(), filter.getMainMenuId(), filter.getSubMenuId(), filter.getSortTypeTag(),
				filter.getAvgTag(), PAGE_SIZE, pageNo);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		if (result.getObj() != null) {
			dto = ResAndFoodListDTO.toBean_2(result.getObj());
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
