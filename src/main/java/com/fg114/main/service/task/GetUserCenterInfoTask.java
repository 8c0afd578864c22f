/*
 * Loads the user center data for the logged-in user, whose token is read from SessionManager when
 * the request is made rather than passed in. onStateFinish maps the response object's JSON text to
 * UserCenterInfo3DTO through JsonUtils. Errors show the server's message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserCenterInfo3DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;
import com.fg114.main.util.SessionManager;

/**
 * 取得登录用户的个人中心：按分类的按钮（文字、链接、数字泡泡）和首页弹出菜单的泡泡数
 */
public class GetUserCenterInfoTask extends BaseTask {

	public UserCenterInfo3DTO dto;

	public GetUserCenterInfoTask(String preDialogMessage, Context context) {
		super(preDialogMessage, context);
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getUserCenterInfo3(SessionManager.getInstance().getUserInfo(context).getToken());
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		dto = JsonUtils.fromJson(result.getObj().toString(), UserCenterInfo3DTO.class);
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
