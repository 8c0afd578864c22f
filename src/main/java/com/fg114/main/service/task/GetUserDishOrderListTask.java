/*
 * Loads the logged-in user's submitted dish orders, reading the token from SessionManager when the
 * request is made. onStateFinish maps the response object's JSON text to UserDishOrderListDTO
 * through JsonUtils. Errors show the server's message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserDishOrderListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;
import com.fg114.main.util.SessionManager;

/**
 * 取得登录用户提交过的点菜单（每个餐厅一条）
 */
public class GetUserDishOrderListTask extends BaseTask {

	public UserDishOrderListDTO dto;

	public GetUserDishOrderListTask(String preDialogMessage, Context context) {
		super(preDialogMessage, context);
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getUserDishOrderList(SessionManager.getInstance().getUserInfo(context).getToken());
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		dto = JsonUtils.fromJson(result.getObj().toString(), UserDishOrderListDTO.class);
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
