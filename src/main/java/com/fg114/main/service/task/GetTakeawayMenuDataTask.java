/*
 * Loads a takeaway restaurant's details and menu by restId, sending the app version and device id
 * with the request. onStateFinish converts a non-null response object with
 * TakeoutRestInfoData.toBean; otherwise dto stays null. Errors show the server's message as a
 * toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.TakeoutRestInfoData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 获得外卖餐厅的信息和菜单
 */
public class GetTakeawayMenuDataTask extends BaseTask {

	public TakeoutRestInfoData dto;
	private String restId;

	public GetTakeawayMenuDataTask(String preDialogMessage, Context context, String restId) {
		super(preDialogMessage, context);
		this.restId = restId;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getTakeoutMenuData(ActivityUtil.getVersionName(context),
				ActivityUtil.getDeviceId(context), restId);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		if (result.getObj() != null) {
			dto = TakeoutRestInfoData.toBean(result.getObj());
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
