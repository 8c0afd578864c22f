/*
 * Deletes one of the user's orders on the server through delUserOrder, passing the token first and
 * the order ID second. Success needs no handling, and a failure shows the server's message as a
 * toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;

/**
 * 删除一条订单记录
 */
public class OrderDeleteTask extends BaseTask {

	private String orderId;
	private String token;

	public OrderDeleteTask(String preDialogMessage, Context context, String orderId, String token) {
		super(preDialogMessage, context);
		this.orderId = orderId;
		this.token = token;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().delUserOrder(token, orderId);
	}

	@Override
	public void onPreStart() {
	}

	/**
	 * Nothing is kept after a successful delete, so callers have no result to read here.
	 */
	@Override
	public void onStateFinish(JsonPack result) {
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
