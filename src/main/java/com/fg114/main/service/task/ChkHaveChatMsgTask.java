/*
 * Asks the server whether the assistant chat has unread messages for the given token, sending the
 * app version and device id with it. Errors show the server's message as a toast unless
 * setShowError(false) is called before the task runs.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.ChatMsgChkData;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 后台检查助理有没有新消息，成功时dto为检查的结果
 */
public class ChkHaveChatMsgTask extends BaseTask {
    private String token;
    /** 失败时是否提示 */
    private boolean showError = true;

    public ChatMsgChkData dto;

    public ChkHaveChatMsgTask(Context context, String token) {
        super(context);
        this.token = token;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    @Override
    public JsonPack getData() throws Exception {
        JsonPack jp = A57HttpApiV3.getInstance().chkHaveChatMsg(ActivityUtil.getVersionName(context),
                ActivityUtil.getDeviceId(context), token);
        // The payload is parsed only for code 200. For any other code, dto keeps its earlier
        // value, which is null on a fresh task.
        if (jp.getRe() == 200) {
            dto = ChatMsgChkData.toBean(jp.getObj());
        }
        return jp;
    }

    @Override
    public void onPreStart() {
    }

    @Override
    public void onStateFinish(JsonPack jp) {
    }

    @Override
    public void onStateError(JsonPack jp) {
        if (showError) {
            DialogUtil.showToast(context, jp.getMsg());
        }
    }
}
