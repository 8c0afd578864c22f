/*
 * Sends a restaurant's name, address, phone and description, along with the app version, device
 * ID, the session user's token and the current city ID, then shows the server's message as a toast
 * whatever the outcome.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

/**
 * 提交用户添加的餐厅（restId为空时）或已有餐厅的补充信息，成功时restId为服务器的餐厅ID
 */
public class AddOrUpdateResTask extends BaseTask {

	/**
	 * Public so the screen can read the server's ID after success, for example in the success
	 * Runnable, which BaseTask runs right after onStateFinish.
	 */
	public String restId;
	private String restName;
	private String address;
	private String tel;
	private String description;

	public AddOrUpdateResTask(String preDialogMessage, Context context, String restId, String restName,
			String address, String tel, String description) {
		super(preDialogMessage, context);
		this.restId = restId;
		this.restName = restName;
		this.address = address;
		this.tel = tel;
		this.description = description;
	}

	@Override
	public JsonPack getData() throws Exception {
		SessionManager session = SessionManager.getInstance();
		return A57HttpApiV3.getInstance().addOrUpdateRes(ActivityUtil.getVersionName(context),
				ActivityUtil.getDeviceId(context), session.getUserInfo(context).getToken(),
				session.getCityInfo(context).getId(), restId, restName, address, tel, description);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		if (result.getObj() != null) {
			// optString yields an empty string when obj has no restId, which replaces the value
			// passed to the constructor.
			restId = result.getObj().optString("restId");
		}
		DialogUtil.showToast(context, result.getMsg());
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
