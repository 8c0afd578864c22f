/*
 * Fetches one page of the user's balance records for the given token, with the page size
 * hard-coded in the call rather than passed in. onStateFinish maps the response object's JSON text
 * to UserAccountInOutListDTO. Errors show the server's message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserAccountInOutListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;

/**
 * 取得用户账户余额的收支记录的一页（每页20条）和当前的余额
 */
public class GetUserAccountInOutListTask extends BaseTask {

	public UserAccountInOutListDTO dto;
	private String token;
	private int pageNo;

	public GetUserAccountInOutListTask(String preDialogMessage, Context context, String token, int pageNo) {
		super(preDialogMessage, context);
		this.token = token;
		this.pageNo = pageNo;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getUserAccountInOutList(token, 20, pageNo);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		dto = JsonUtils.fromJson(result.getObj().toString(), UserAccountInOutListDTO.class);
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
