/*
 * Opens the chat room for the logged-in user and, on response code 200, parses the room details
 * into dto inside getData. The session token comes from SessionManager and the sysMsg extra comes
 * from the launching Activity's intent. Failures show the server's message as a toast.
 */
package com.fg114.main.service.task;

import android.app.Activity;
import android.content.Context;

import com.fg114.main.service.dto.ChatRoomCreateData;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

/**
 * 进入聊天室，成功时dto为聊天室的信息和还没有收到的消息
 */
public class CreateChatRoomTask extends BaseTask {

    public ChatRoomCreateData dto;

    public CreateChatRoomTask(String preDialogMessage, Context context) {
        super(preDialogMessage, context);
    }

    /**
     * 打开聊天画面的链接的参数（ActivityUtil.openXmsChat的sysMsg，如"restId:R1001"）一起发给服务器
     */
    @Override
    public JsonPack getData() throws Exception {
        // Only an Activity has an intent to read. A plain Context, or an intent without the extra,
        // yields null, which is then sent as an empty string.
        String sysMsg = context instanceof Activity ? ((Activity) context).getIntent().getStringExtra("sysMsg") : null;
        JsonPack jp = A57HttpApiV3.getInstance().createChatRoom(ActivityUtil.getVersionName(context),
                ActivityUtil.getDeviceId(context), SessionManager.getInstance().getUserInfo(context).getToken(),
                sysMsg == null ? "" : sysMsg);
        if (jp.getRe() == 200) {
            dto = ChatRoomCreateData.toBean(jp.getObj());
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
        DialogUtil.showToast(context, jp.getMsg());
    }
}
