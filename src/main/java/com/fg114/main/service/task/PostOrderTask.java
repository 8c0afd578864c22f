/*
 * Sends a new or changed booking for a restaurant through postOrder, with the chosen activity IDs
 * and the OrderEditData, and parses the saved order the server returns into dto. A failure shows
 * the server message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.OrderEditData;
import com.fg114.main.service.dto.OrderInfo2Data;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;

/**
 * 订座或修改订单，成功时dto为服务器保存的订单
 */
public class PostOrderTask extends BaseTask {

	public OrderInfo2Data dto;
	private String token;
	private String restId;
	private String activityIds;
	private OrderEditData order;

	public PostOrderTask(String preDialogMessage, Context context, String token, String restId, String activityIds,
			OrderEditData order) {
		super(preDialogMessage, context);
		this.token = token;
		this.restId = restId;
		this.activityIds = activityIds;
		this.order = order;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().postOrder(token, restId, activityIds, order);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		// When the response carries no object, dto stays null, so a null dto after success means
		// the server sent no order.
		if (result.getObj() != null) {
			dto = OrderInfo2Data.toBean(result.getObj());
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
