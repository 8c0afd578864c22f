/*
 * Cancels one order for the user with the given token through cancelOrder. Success does nothing
 * here, and an error shows the server message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.OrderDetailDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 取消订单
 */
public class CancelOrderTask extends BaseTask {
    private String orderId;
    private String token;

    public OrderDetailDTO dto;

    public CancelOrderTask(String progressString, Context context, String orderId, String token) {
        super(progressString, context);
        this.orderId = orderId;
        this.token = token;
    }

    /**
     * The arguments go as version name, order id, token and then device id: the device id comes
     * last here, while ChangeUserPwdTask passes it second.
     */
    @Override
    public JsonPack getData() throws Exception {
        // 访问A57取消订单
        return A57HttpApiV3.getInstance().cancelOrder(ActivityUtil.getVersionName(context),orderId, token, ActivityUtil.getDeviceId(context));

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
