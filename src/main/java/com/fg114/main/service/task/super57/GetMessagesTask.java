/*
 * Fetches messages for a device id by passing it, together with MsgResult.class, to
 * A57HttpApiV3.getMessages and returning the PostResult it gives. Super57BaseTask does the rest.
 */
package com.fg114.main.service.task.super57;

import android.content.Context;

import com.fg114.main.service.dto.super57.MsgResult;
import com.fg114.main.service.dto.super57.PostResult;
import com.fg114.main.service.http.A57HttpApiV3;

/**
 * 取得消息
 */
public class GetMessagesTask extends Super57BaseTask {
	private String deviceId;
	public GetMessagesTask(String preDialogMessage, Context context,String deviceId) {
		super(preDialogMessage, context);
		this.context = context;
		this.deviceId = deviceId;
	}
	@Override
	public PostResult getData() throws Exception {
		return A57HttpApiV3.getInstance().getMessages(deviceId,MsgResult.class);
	}
}
