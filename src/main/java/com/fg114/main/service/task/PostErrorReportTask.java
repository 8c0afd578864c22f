/*
 * Submits an error report for an order or restaurant through postErrorReport, with the report text
 * in content and typeId passed through unchanged. Nothing is kept on success, and a failure shows
 * the server message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;

/**
 * 提交报错（typeTag：1订单 2餐厅，uuid为订单号或餐厅ID）
 */
public class PostErrorReportTask extends BaseTask {

	private String token;
	private int typeTag;
	private String uuid;
	private String typeId;
	private String content;

	public PostErrorReportTask(String preDialogMessage, Context context, String token, int typeTag, String uuid,
			String typeId, String content) {
		super(preDialogMessage, context);
		this.token = token;
		this.typeTag = typeTag;
		this.uuid = uuid;
		this.typeId = typeId;
		this.content = content;
	}

	@Override
	public JsonPack getData() throws Exception {
		// The token comes first here, unlike OrderTask, which passes it last.
		return A57HttpApiV3.getInstance().postErrorReport(token, typeTag, uuid, typeId, content);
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
