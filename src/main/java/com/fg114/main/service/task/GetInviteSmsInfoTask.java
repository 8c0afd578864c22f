/*
 * Requests the invitation SMS details for a restaurant order, sending the token, restaurant id and
 * order id given to the constructor. The finish callback converts the reply object into dto, and
 * an error shows the server message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.InviteSmsInfoDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;

public class GetInviteSmsInfoTask extends BaseTask {
    public InviteSmsInfoDTO dto;
    String token;
    String restId;
    String orderId;

    public GetInviteSmsInfoTask(String preDialogMessage, Context context, String mtoken, String mrestId, String morderId) {
        super(preDialogMessage, context);
        this.token = mtoken;
        this.restId = mrestId;
        this.orderId = morderId;
    }

    @Override
    public JsonPack getData() throws Exception {
        return A57HttpApiV3.getInstance().getInviteSmsInfo(token, restId, orderId);
    }

    @Override
    public void onStateFinish(JsonPack result) {
        // dto stays null when the reply carries no object.
        if (result.getObj() != null) {
            dto = InviteSmsInfoDTO.toBean(result.getObj());
        }
    }

    @Override
    public void onStateError(JsonPack result) {
        DialogUtil.showToast(context, result.getMsg());
    }

    @Override
    public void onPreStart() {
    }

}
