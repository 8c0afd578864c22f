/*
 * Logs in with user name and password through login, also sending the app version and device ID,
 * and parses the returned user into dto when the response code is 200. Failures show the server
 * message as a toast. Saving the user to the session is left to the caller, as showUserLoginDialog
 * does.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 用户登录，成功时dto为服务器返回的用户信息（含token）
 */
public class UserLoginTask extends BaseTask {
    private String userName;
    private String password;

    public UserInfo2DTO dto;

    public UserLoginTask(String progressString, Context context, String userName, String password) {
        super(progressString, context);
        this.userName = userName;
        this.password = password;
    }

    @Override
    public JsonPack getData() throws Exception {
        JsonPack jp = A57HttpApiV3.getInstance().login(ActivityUtil.getVersionName(context),
                ActivityUtil.getDeviceId(context), userName, password);
        // For any other code, dto stays null.
        if (jp.getRe() == 200) {
            dto = UserInfo2DTO.toBean(jp.getObj());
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
