/*
 * Reads the whole recording stream into memory, Base64-encodes it and sends it through
 * sendChatMsgVoice with the app version, device ID and session token. Failures show the server
 * message. The stream is read once and is not closed here.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.util.Base64;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 发送语音消息：录音文件的内容以Base64发送。流由调用者关闭
 */
public class SendChatMsgVoiceTask extends BaseTask {
    private InputStream voice;

    public SendChatMsgVoiceTask(String preDialogMessage, Context context, InputStream voice) {
        super(preDialogMessage, context);
        this.voice = voice;
    }

    @Override
    public JsonPack getData() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at end of stream; a read of 0 also ends
        // the loop.
        for (int n; (n = voice.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        // NO_WRAP omits line breaks, so the whole recording goes as one unbroken Base64 string.
        return A57HttpApiV3.getInstance().sendChatMsgVoice(ActivityUtil.getVersionName(context),
                ActivityUtil.getDeviceId(context), SessionManager.getInstance().getUserInfo(context).getToken(),
                Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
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
