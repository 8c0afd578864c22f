/*
 * Sends a reply to the sender of a received user message. getData reads the logged-in user's token
 * from SessionManager and posts the reply title and content to the sender's user id through
 * A57HttpApiV3. On success the progress dialog is closed and a confirmation toast is shown. On
 * error the message carried in the returned JsonPack is shown as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserMsgData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

/**
 * 回复用户消息
 */
public class ReplyUserMessageTask extends BaseTask {
	// 接收到的消息
	public UserMsgData userMessage;
	// 回复标题
	private String replyTitle;
	// 回复内容
	private String replyContent;
	public ReplyUserMessageTask(String preDialogMessage, Context context,
			UserMsgData userMessage, String replyTitle, String replyContent) {
		super(preDialogMessage, context);
		this.userMessage = userMessage;
		this.replyTitle = replyTitle;
		this.replyContent = replyContent;
	}
	@Override
	public JsonPack getData() throws Exception {
		// 取得登录的token
		String token = SessionManager.getInstance().getUserInfo(context).getToken();
		// 回复
		return A57HttpApiV3.getInstance().sendUserMsg(token,userMessage.getSenderUserId(),replyTitle,replyContent);
	}

	@Override
	public void onPreStart() {

	}
	@Override
	public void onStateFinish(JsonPack result) {
		closeProgressDialog();
		DialogUtil.showToast(context, "提交回复成功！");
	}
	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
