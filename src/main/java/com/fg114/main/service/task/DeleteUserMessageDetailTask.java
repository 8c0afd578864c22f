/*
 * Deletes a single user message. getData reads the current user's token from the session and sends
 * the message's uuid and type tag to delUserMsg. Success closes the progress dialog and shows a
 * fixed success toast; an error shows the server message.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserMsgData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

/**
 * 删除station消息
 */
public class DeleteUserMessageDetailTask extends BaseTask {

    private UserMsgData userMessage;

    public DeleteUserMessageDetailTask(String progressString, Context context,
                                       UserMsgData userMessage) {
        super(progressString, context);
        this.userMessage = userMessage;
    }

    @Override
    public JsonPack getData() throws Exception {
        // The token is read when the request runs, not when the task is built, so it belongs to
        // whoever is logged in at that moment.
        String token = SessionManager.getInstance().getUserInfo(context).getToken();
        // 访问A57删除消息
        return A57HttpApiV3.getInstance().delUserMsg(token, userMessage.getUuid(),userMessage.getTypeTag());

    }

    @Override
    public void onPreStart() {
        // do nothing
    }

    @Override
    public void onStateFinish(JsonPack jp) {
        // The success text is fixed and does not use the message in jp.
        this.closeProgressDialog();
        DialogUtil.showToast(context, "删除成功！");
    }

    @Override
    public void onStateError(JsonPack jp) {
        DialogUtil.showToast(context, jp.getMsg());
    }
}
