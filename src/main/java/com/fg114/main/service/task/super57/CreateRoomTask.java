/*
 * Creates a room for a device id and phone number through A57HttpApiV3.createRoom. Super57BaseTask
 * runs it in the background, turns exceptions into a failed PostResult and runs the finish
 * runnable.
 */
package com.fg114.main.service.task.super57;

import android.content.Context;

import com.fg114.main.service.dto.super57.PostResult;
import com.fg114.main.service.http.A57HttpApiV3;

/**
 * 创建房间
 */
public class CreateRoomTask extends Super57BaseTask {
	private String deviceId;
	private String phoneNo;
	public CreateRoomTask(String preDialogMessage, Context context,String deviceId,String phoneNo) {
		super(preDialogMessage, context);
		this.context = context;
		this.deviceId = deviceId;
		this.phoneNo = phoneNo;
	}
	@Override
	public PostResult getData() throws Exception {
		return A57HttpApiV3.getInstance().createRoom(deviceId,phoneNo);
	}
}
