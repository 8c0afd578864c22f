/*
 * Logs a user in with a Sina account id, token and secret, sent together with app version and
 * device id. getData converts the reply object into UserInfo2DTO right away. If that gives
 * nothing, the returned JsonPack is rewritten as a failure. Callers read the logged-in user from
 * dto.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 用户新浪登录
 */
public class UserSinaLoginTask extends BaseTask {
	private String userId;
	private String sinaToken;
	private String sinaSercet;
	public UserInfo2DTO dto;
	public UserSinaLoginTask(String preDialogMessage, Context context, String id, String token, String sercet) {
		super(preDialogMessage, context);
		userId = id;
		sinaToken = token;
		sinaSercet = sercet;
	}

	@Override
	public JsonPack getData() throws Exception {
		JsonPack jp = A57HttpApiV3.getInstance().userSinaLogin(
				ActivityUtil.getVersionName(context), ActivityUtil.getDeviceId(context),userId, sinaToken, sinaSercet);
		dto =  UserInfo2DTO.toBean(jp.getObj());
		// A null DTO replaces the reply's message with a retry-later notice and sets code 500, so
		// an empty or unreadable reply looks like a server error.
		if (dto == null) {
			jp.setMsg("用户登录时出现异常，请稍候重试！");
			jp.setRe(500);
		}
		return jp;
	}

	@Override
	public void onPreStart() {
		
	}

	@Override
	public void onStateFinish(JsonPack result) {
	}
	
	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
		
	}
}
