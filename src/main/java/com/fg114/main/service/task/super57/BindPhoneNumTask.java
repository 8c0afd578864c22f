/*
 * Binds a phone number to a device by passing both to A57HttpApiV3.bindPhoneNum and returning its
 * PostResult. Dialog, error messages and the finish runnable come from Super57BaseTask.
 */
package com.fg114.main.service.task.super57;

import android.content.Context;

import com.fg114.main.service.dto.super57.PostResult;
import com.fg114.main.service.http.A57HttpApiV3;

/**
 * 绑定手机号
 */
public class BindPhoneNumTask extends Super57BaseTask {
	private String deviceId;
	private String phoneNo;
	public BindPhoneNumTask(String preDialogMessage, Context context,String deviceId,String phoneNo) {
		super(preDialogMessage, context);
		this.context = context;
		this.deviceId = deviceId;
		this.phoneNo = phoneNo;
	}
	@Override
	public PostResult getData() throws Exception {
		return A57HttpApiV3.getInstance().bindPhoneNum(deviceId,phoneNo);
	}
}
