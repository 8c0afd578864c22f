/*
 * Registers a new account by phone number or email through register, sending the app version,
 * device ID and city. On response code 200 it parses the returned user, token included, into dto,
 * and failures show the server message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 用户注册（手机号或邮箱），成功时dto为新用户的信息（含token）
 */
public class UserRegistTask extends BaseTask {
    private String cityId;
    private String userName;
    private String password;
    /**
     * Passed straight to register to tell the server which kind of account userName holds.
     */
    private boolean phoneTag;

    public UserInfo2DTO dto;

    /**
     * @param phoneTag true为手机号注册，false为邮箱注册
     */
    public UserRegistTask(String progressString, Context context, String cityId, String userName, String password,
                          boolean phoneTag) {
        super(progressString, context);
        this.cityId = cityId;
        this.userName = userName;
        this.password = password;
        this.phoneTag = phoneTag;
    }

    @Override
    public JsonPack getData() throws Exception {
        JsonPack jp = A57HttpApiV3.getInstance().register(ActivityUtil.getVersionName(context),
                ActivityUtil.getDeviceId(context), cityId, userName, password, phoneTag);
        // Any code other than 200 leaves dto null, even if the response has an object.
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
