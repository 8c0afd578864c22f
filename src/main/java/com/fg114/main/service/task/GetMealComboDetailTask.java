/*
 * Loads a meal combo's details by uuid and parses them into dto in onStateFinish. Errors show the
 * server's message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.os.SystemClock;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.MealComboData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;

/**
 * 取得套餐的详情（含购买须知），取得的时间记入timestamp供倒计时使用
 */
public class GetMealComboDetailTask extends BaseTask {

	public MealComboData dto;
	private String uuid;

	public GetMealComboDetailTask(String preDialogMessage, Context context, String uuid) {
		super(preDialogMessage, context);
		this.uuid = uuid;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getMealComboDetail(uuid);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		dto = MealComboData.toBean(result.getObj());
		if (dto != null) {
			// elapsedRealtime counts from boot and ignores wall-clock changes, so a later
			// elapsedRealtime reading minus this stamp gives the time since loading. This step is
			// skipped when parsing gives null.
			dto.setTimestamp(SystemClock.elapsedRealtime());
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
