/*
 * Fetches one page of the user's orders by type tag, status id and page number, passing all four
 * values straight to getOrderList3. In onStateFinish the response object is mapped to
 * OrderList2DTO through its JSON text. Errors show the server's message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.OrderList2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;

/**
 * 取得我的订单列表的一页（typeTag：1普通订单 2团宴订单；statusId为""时是全部状态）
 */
public class FindOrdersTask extends BaseTask {

	public OrderList2DTO dto;
	private int typeTag;
	private String token;
	private String statusId;
	private int pageNo;

	public FindOrdersTask(String preDialogMessage, Context context, int typeTag, String token, String statusId,
			int pageNo) {
		super(preDialogMessage, context);
		this.typeTag = typeTag;
		this.token = token;
		this.statusId = statusId;
		this.pageNo = pageNo;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getOrderList3(typeTag, token, statusId, pageNo);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		// With no payload object, dto keeps its previous value instead of being parsed.
		if (result.getObj() != null) {
			dto = JsonUtils.fromJson(result.getObj().toString(), OrderList2DTO.class);
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
