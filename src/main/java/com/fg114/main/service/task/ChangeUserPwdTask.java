/*
 * Changes the password of the user identified by token by sending the old and new password, with
 * the version name and device id, to changeUserPwd. Success does nothing here; an error shows the
 * server message.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 修改密码
 */
public class ChangeUserPwdTask extends BaseTask {
    private String token;
    private String oldPwd;
    private String newPwd;

    public ChangeUserPwdTask(String progressString, Context context, String token, String oldPwd, String newPwd) {
        super(progressString, context);
        this.token = token;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    /**
     * Both passwords are forwarded exactly as the caller gave them; this class does no check for
     * empty or matching values.
     */
    @Override
    public JsonPack getData() throws Exception {
        // 访问A57改密码
        return A57HttpApiV3.getInstance().changeUserPwd(ActivityUtil.getVersionName(context),ActivityUtil.getDeviceId(context), token, oldPwd, newPwd);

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
