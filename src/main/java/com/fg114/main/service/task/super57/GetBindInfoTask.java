/*
 * Fetches the bind information for a device id through A57HttpApiV3.getBindInfo. Progress dialog,
 * error mapping and the completion callback are handled by Super57BaseTask.
 */
package com.fg114.main.service.task.super57;

import android.content.Context;

import com.fg114.main.service.dto.super57.PostResult;
import com.fg114.main.service.http.A57HttpApiV3;

/**
 * 取得绑定信息
 */
public class GetBindInfoTask extends Super57BaseTask {
	private String deviceId;
	public GetBindInfoTask(String preDialogMessage, Context context,String deviceId) {
		super(preDialogMessage, context);
		this.context = context;
		this.deviceId = deviceId;
	}
	@Override
	public PostResult getData() throws Exception {
		return A57HttpApiV3.getInstance().getBindInfo(deviceId);
	}
}
