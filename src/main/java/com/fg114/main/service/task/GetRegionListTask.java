/*
 * Requests a city's region list with a timestamp and converts a non-null response object into a
 * CommonTypeListDTO in onStateFinish. Errors show the server's message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.CommonTypeListDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 获得城市的地域列表
 */
public class GetRegionListTask extends BaseTask {

	public CommonTypeListDTO dto;
	/**
	 * Protected so that GetDistrictListTask can reuse cityId and timestamp in its own request
	 * while keeping this class's result handling.
	 */
	protected String cityId;
	protected long timestamp;

	public GetRegionListTask(String preDialogMessage, Context context, String cityId, long timestamp) {
		super(preDialogMessage, context);
		this.cityId = cityId;
		this.timestamp = timestamp;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getRegionList(ActivityUtil.getVersionName(context),
				ActivityUtil.getDeviceId(context), cityId, timestamp);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		if (result.getObj() != null) {
			dto = CommonTypeListDTO.toBean(result.getObj());
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
