/*
 * Requests a city's hot district list and channel list, passing one timestamp for each list along
 * with the app version and device id. In onStateFinish a non-null response object is converted
 * with PageSelectHotDistrictDTO.toBean_2. Errors show the server's message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.PageSelectHotDistrictDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 获得搜索画面的热门商区和频道列表
 */
public class GetPageSelectHotDistrictDataTask extends BaseTask {

	public PageSelectHotDistrictDTO dto;
	private String cityId;
	/**
	 * Sent separately from channelListTimestamp, so each of the two lists carries its own
	 * timestamp in the request.
	 */
	private long hotListTimestamp;
	private long channelListTimestamp;

	public GetPageSelectHotDistrictDataTask(String preDialogMessage, Context context, String cityId,
			long hotListTimestamp, long channelListTimestamp) {
		super(preDialogMessage, context);
		this.cityId = cityId;
		this.hotListTimestamp = hotListTimestamp;
		this.channelListTimestamp = channelListTimestamp;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getPageSelectHotDistrictData(ActivityUtil.getVersionName(context),
				ActivityUtil.getDeviceId(context), cityId, hotListTimestamp, channelListTimestamp);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		if (result.getObj() != null) {
			dto = PageSelectHotDistrictDTO.toBean_2(result.getObj());
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
