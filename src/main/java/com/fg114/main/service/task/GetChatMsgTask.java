/*
 * Fetches chat room messages for the logged-in user, whose token is read from SessionManager when
 * the request is made. The payload is parsed into dto inside getData only for response code 200,
 * so a failed request leaves dto as it was. All three hooks are empty.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.ChatMsgListDto;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.SessionManager;

/**
 * 取得聊天室的新消息，成功时dto为上次取得以后的消息。轮询时失败不提示
 */
public class GetChatMsgTask extends BaseTask {

    public ChatMsgListDto dto;

    public GetChatMsgTask(String preDialogMessage, Context context) {
        super(preDialogMessage, context);
    }

    @Override
    public JsonPack getData() throws Exception {
        JsonPack jp = A57HttpApiV3.getInstance().getChatMsg(ActivityUtil.getVersionName(context),
                ActivityUtil.getDeviceId(context), SessionManager.getInstance().getUserInfo(context).getToken());
        if (jp.getRe() == 200) {
            dto = ChatMsgListDto.toBean(jp.getObj());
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
    }
}
