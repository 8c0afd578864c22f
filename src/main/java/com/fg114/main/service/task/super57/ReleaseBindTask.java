/*
 * Releases the binding of a device id through A57HttpApiV3.releaseBind. Super57BaseTask handles
 * the dialog, failures and the runnable run on completion.
 */
package com.fg114.main.service.task.super57;

import android.content.Context;

import com.fg114.main.service.dto.super57.PostResult;
import com.fg114.main.service.http.A57HttpApiV3;

/**
 * 解除绑定
 */
public class ReleaseBindTask extends Super57BaseTask {
	private String deviceId;
	public ReleaseBindTask(String preDialogMessage, Context context,String deviceId) {
		super(preDialogMessage, context);
		this.context = context;
		this.deviceId = deviceId;
	}
	@Override
	public PostResult getData() throws Exception {
		return A57HttpApiV3.getInstance().releaseBind(deviceId);
	}
}
