/*
 * Posts one chat message of the given type through sendChatMsg, adding the app version, the device
 * ID and the logged-in user's token. Nothing is stored on success, and failures show the server
 * message.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

/**
 * 发送聊天消息
 */
public class SendChatMsgTask extends BaseTask {
    /** 1文字 2选择的时间 3选择的餐厅 */
    private int dataTypeTag;
    private String data;

    public SendChatMsgTask(String preDialogMessage, Context context, int dataTypeTag, String data) {
        super(preDialogMessage, context);
        this.dataTypeTag = dataTypeTag;
        this.data = data;
    }

    @Override
    public JsonPack getData() throws Exception {
        // The token is read from SessionManager when the request runs, not when the task is built,
        // so a login between the two is picked up.
        return A57HttpApiV3.getInstance().sendChatMsg(ActivityUtil.getVersionName(context),
                ActivityUtil.getDeviceId(context), SessionManager.getInstance().getUserInfo(context).getToken(),
                dataTypeTag, data);
    }

    @Override
    public void onPreStart() {
    }

    @Override
    public void onStateFinish(JsonPack jp) {
    }

    @Override
    public void onStateError(JsonPack jp) {
        DialogUtil.showToast(context, jp.getMsg());
    }
}
