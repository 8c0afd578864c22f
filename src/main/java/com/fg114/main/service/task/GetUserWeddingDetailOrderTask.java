/*
 * Fetches the detail of one of the user's orders, sending the type tag, order id and token given
 * to the constructor; note that the constructor takes the context as its last argument. The finish
 * callback converts the reply object into dto when one is present, and an error shows the server
 * message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.OrderInfo2Data;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;

/**
 * 获取我的订单详情
 */
public class GetUserWeddingDetailOrderTask extends BaseTask {

    public OrderInfo2Data dto;
    private String mToken;
    private int mtypeTag;
    private String morderId;

    // 构造函数
    public GetUserWeddingDetailOrderTask(String preDialogMessage,int typeTag,String token,String orderId, Context context) {
        super(preDialogMessage, context);
        mToken = token;
        mtypeTag = typeTag;
        morderId = orderId;
    }

    @Override
    public JsonPack getData() throws Exception {
        return A57HttpApiV3.getInstance().getOrderInfo3(mtypeTag, morderId, mToken);
    }

    @Override
    public void onStateFinish(JsonPack result) {
        if (result.getObj() != null) {
            dto = OrderInfo2Data.toBean(result.getObj());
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
