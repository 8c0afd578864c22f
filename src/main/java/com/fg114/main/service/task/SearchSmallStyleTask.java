/*
 * Searches restaurants and dishes for one small style, 20 items per page. getData can add the
 * device's current location to the request. It also passes app version, device id, current city,
 * and the region, district and sort settings of the shared similar-food filter in SessionManager
 * to A57HttpApiV3. onStateFinish converts the returned object into a ResAndFoodListDTO and keeps
 * it in dto for the caller to read.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.os.Looper;

import com.fg114.main.R;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.location.LocInfo;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.ResAndFoodListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

/**
 * 按小分类搜索餐厅和菜品
 */
public class SearchSmallStyleTask extends BaseTask{
	public ResAndFoodListDTO dto;
	/**
	 * When true the request carries coordinates. getData clears it if no location is known, so the
	 * search then goes out without location and with longitude and latitude left at 0.
	 */
	private boolean haveGpsTag = true;                 // lbs开关
	private double longitude = 0;                      // 经度
	private double latitude = 0;                       // 纬度
	private String smallStyleId = "";                  // 小分类（ID）
	private String smallStyleName = "";                // 小分类（NAME）
	private int pageNo = 1;                            // 页号
	private String info = "";                          // 位置提示
	private static final String TAG = SearchSmallStyleTask.class
			.getSimpleName();
	private static final boolean DEBUG = false;

	public SearchSmallStyleTask(String preDialogMessage, Context context,
			boolean haveGpsTag, int pageNo, String id, String name) {
		super(preDialogMessage, context);
		this.haveGpsTag = haveGpsTag;
		this.pageNo = pageNo;
		this.smallStyleId = id;
		this.smallStyleName = name;
	}

	@Override
	public JsonPack getData() throws Exception {
		// 当前线程没有Looper时先准备
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		if (haveGpsTag) {
			// 位置信息
			final LocInfo myLoc = Loc.getLoc();
			// Both a missing LocInfo and a LocInfo without a coordinate count as no location: the
			// user is told, and the search falls back to the non-location mode for this and later
			// calls on this task.
			if (myLoc == null || myLoc.getLoc() == null) {
				DialogUtil.showToast(context, context.getString(R.string.text_info_null_location));
				haveGpsTag = false;
			} else {
				longitude = myLoc.getLoc().getLongitude();
				latitude =  myLoc.getLoc().getLatitude();
				// The location hint text is kept in info only and is not part of the search
				// request.
				info = myLoc.getInfo();
			}
		}

		return A57HttpApiV3.getInstance().searchSmallStyle(
				ActivityUtil.getVersionName(context),
				ActivityUtil.getDeviceId(context),
				SessionManager.getInstance().getCityInfo(context).getId(),
				haveGpsTag,
				smallStyleId,
				smallStyleName,
				longitude,
				latitude,
				SessionManager.getInstance().getSimilarFoodFilter().getRegionId(),
				SessionManager.getInstance().getSimilarFoodFilter().getDistrictId(),
				SessionManager.getInstance().getSimilarFoodFilter().getSortTypeTag(), 20, pageNo);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		// When the reply has no object, dto keeps its previous value, which is null on a fresh
		// task.
		if(result.getObj() != null){
			dto = ResAndFoodListDTO.toBean_2(result.getObj());
		}
	}
	
	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
	@Override
	public void onPostExecute(JsonPack result) {
		super.onPostExecute(result);

	}
}
