/*
 * Fetches the details of one order by type tag, order ID and token through getOrderInfo3. On
 * success it parses the response object into the public dto field for the caller to read, and
 * errors show the server message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.OrderInfo2Data;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;

/**
 * 取得我的订单详情（typeTag：1普通订单）
 */
public class OrderTask extends BaseTask {

	public OrderInfo2Data dto;
	private int typeTag;
	private String orderId;
	private String token;

	public OrderTask(String preDialogMessage, Context context, int typeTag, String orderId, String token) {
		super(preDialogMessage, context);
		this.typeTag = typeTag;
		this.orderId = orderId;
		this.token = token;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getOrderInfo3(typeTag, orderId, token);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		// dto stays null when the response carries no object.
		if (result.getObj() != null) {
			dto = OrderInfo2Data.toBean(result.getObj());
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
