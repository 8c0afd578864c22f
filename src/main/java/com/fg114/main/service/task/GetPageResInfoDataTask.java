/*
 * Loads the restaurant detail page for restId, sending the app version and device id with the
 * request. onStateFinish converts the response object with PageResInfoDTO.toBean_2 only when it is
 * non-null, so otherwise dto stays null. Errors show the server's message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.PageResInfoDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 获得餐厅详细页的数据（餐厅信息和点评）
 */
public class GetPageResInfoDataTask extends BaseTask {

	public PageResInfoDTO dto;
	private String restId;

	public GetPageResInfoDataTask(String preDialogMessage, Context context, String restId) {
		super(preDialogMessage, context);
		this.restId = restId;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getPageResInfoData(ActivityUtil.getVersionName(context),
				ActivityUtil.getDeviceId(context), restId);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		if (result.getObj() != null) {
			dto = PageResInfoDTO.toBean_2(result.getObj());
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
