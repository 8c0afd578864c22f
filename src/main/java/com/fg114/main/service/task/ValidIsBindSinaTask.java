/*
 * Asks the server whether a Sina account, given by account name, token and secret, is already
 * bound. It also passes the user's login token, app version and device id. onStateFinish copies
 * two optional reply fields into public fields; a missing key leaves mCurrentUserTag false or
 * mHint null. Errors are shown as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

import org.json.JSONException;

/**
 * 检查是否绑定
 */
public class ValidIsBindSinaTask extends BaseTask {
	private String token;
	private String sinaaccount;
	private String sinaToken;
	private String sinaSecret;
	
	public boolean mCurrentUserTag;
	public String mHint;

	public ValidIsBindSinaTask(String preDialogMessage, Context context,
			String token, String sinaaccount, String sinaToken, String sinaSecret) {
		super(preDialogMessage, context);
		this.token = token;
		this.sinaaccount = sinaaccount;
		this.sinaToken = sinaToken;
		this.sinaSecret = sinaSecret;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().validIsBindSina(
				ActivityUtil.getVersionName(context), ActivityUtil
						.getDeviceId(context), token, sinaaccount, sinaToken, sinaSecret);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		// If currentUserTag cannot be read as a boolean, the JSONException is only printed and
		// hint is not read either.
		try {
			if (result.getObj().has("currentUserTag")) {
				mCurrentUserTag = result.getObj().getBoolean("currentUserTag");
			}
			if (result.getObj().has("hint")) {
				mHint = result.getObj().getString("hint");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
