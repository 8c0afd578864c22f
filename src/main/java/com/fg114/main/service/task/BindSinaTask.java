/*
 * Binds a Sina account to the user identified by token. getData sends the version name, device id,
 * token, account, a fixed nickname, the Sina token and the token secret to bindSina. Success does
 * nothing here, and an error shows the server message.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.ChkDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 绑定新浪账号的接口
 */
public class BindSinaTask extends BaseTask {
    private String token;
    private String sinaAccount;
    private String sinaNickName;
    private String sinaToken;
	private String tokenSecret;

    public ChkDTO dto;

    public BindSinaTask(String progressString, Context context, String token, String sinaAccount,
                        String sinaToken, String tokenSecret) {
        super(progressString, context);
        this.token = token;
        this.sinaAccount = sinaAccount;
        // The nickname is not a constructor argument, so every request sends this same fixed
        // string.
        this.sinaNickName = "小秘书新浪用户";
        this.sinaToken = sinaToken;
        this.tokenSecret = tokenSecret;
    }

    @Override
    public JsonPack getData() throws Exception {
        // 访问A57绑定新浪账号
        return A57HttpApiV3.getInstance().bindSina(ActivityUtil.getVersionName(context), ActivityUtil.getDeviceId(context),
                this.token, this.sinaAccount,this.sinaNickName, this.sinaToken,this.tokenSecret);

    }

    @Override
    public void onPreStart() {
        // do nothing
    }

    @Override
    public void onStateFinish(JsonPack jp) {

    }

    @Override
    public void onStateError(JsonPack jp) {
        DialogUtil.showToast(context, jp.getMsg());
    }
}
