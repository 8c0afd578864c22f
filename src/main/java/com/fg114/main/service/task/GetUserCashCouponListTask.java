/*
 * Fetches one page of the user's coupons for the given token, sending typeTag, typeId, a
 * hard-coded page size and pageNo to getUserCashCouponList. This argument order differs from the
 * constructor's, where typeTag comes last. onStateFinish maps the response object's JSON text to
 * UserCashCouponListDTO, and errors show the server's message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserCashCouponListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;

/**
 * 取得用户持有的现金券（typeTag 1）或优惠套餐（typeTag 2）中一个分类（typeId，""为第一个分类）的一页（每页20条）
 */
public class GetUserCashCouponListTask extends BaseTask {

	public UserCashCouponListDTO dto;
	private String token;
	private String typeId;
	private int pageNo;
	private int typeTag;

	public GetUserCashCouponListTask(String preDialogMessage, Context context, String token, String typeId, int pageNo, int typeTag) {
		super(preDialogMessage, context);
		this.token = token;
		this.typeId = typeId;
		this.pageNo = pageNo;
		this.typeTag = typeTag;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getUserCashCouponList(token, typeTag, typeId, 20, pageNo);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		dto = JsonUtils.fromJson(result.getObj().toString(), UserCashCouponListDTO.class);
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
