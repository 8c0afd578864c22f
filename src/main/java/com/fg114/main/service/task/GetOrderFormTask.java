/*
 * Fetches the booking form for a restaurant, sending token, restId, orderId and activityId to
 * getOrderFormInfo unchanged. onStateFinish maps the response object through its JSON text to
 * OrderFormData3, leaving dto null when there is no object. Errors show the server's message as a
 * toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.OrderFormData3;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;

/**
 * 取得订座的表单（新订座或修改订单orderId）
 */
public class GetOrderFormTask extends BaseTask {

	public OrderFormData3 dto;
	private String token;
	private String restId;
	private String orderId;
	private String activityId;

	public GetOrderFormTask(String preDialogMessage, Context context, String token, String restId, String orderId,
			String activityId) {
		super(preDialogMessage, context);
		this.token = token;
		this.restId = restId;
		this.orderId = orderId;
		this.activityId = activityId;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getOrderFormInfo(token, restId, orderId, activityId);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		if (result.getObj() != null) {
			dto = JsonUtils.fromJson(result.getObj().toString(), OrderFormData3.class);
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
