/*
 * Tells the server to close the chat room for the logged-in user, whose token is read from
 * SessionManager when the request is made. All three hooks are empty, so success and failure both
 * pass silently and nothing is parsed.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.SessionManager;

/**
 * 离开聊天室（服务器关闭房间）。结果不提示
 */
public class CloseChatRoomTask extends BaseTask {

    public CloseChatRoomTask(String preDialogMessage, Context context) {
        super(preDialogMessage, context);
    }

    @Override
    public JsonPack getData() throws Exception {
        return A57HttpApiV3.getInstance().closeChatRoom(ActivityUtil.getVersionName(context),
                ActivityUtil.getDeviceId(context), SessionManager.getInstance().getUserInfo(context).getToken());
    }

    @Override
    public void onPreStart() {
    }

    @Override
    public void onStateFinish(JsonPack jp) {
    }

    @Override
    public void onStateError(JsonPack jp) {
    }
}
