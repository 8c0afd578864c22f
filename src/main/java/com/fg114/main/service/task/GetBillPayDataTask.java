/*
 * Fetches payment data for the bill identified by uuid, using the logged-in user's session token.
 * On success the response object is parsed into dto for the caller to read, and on error the
 * server message is shown.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.BillPayData;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

/**
 * 获取账单支付数据
 */
public class GetBillPayDataTask extends BaseTask {
    private static final String TAG = "GetBillPayDataTask";

    private static final boolean DEBUG = false;

    
    private String uuid="";
    /**
     * This field hides the inherited context. The constructor sets both to the same Context, and
     * the methods here read this one.
     */
    private Context context;

    public BillPayData dto;

    public GetBillPayDataTask(String progressString, Context context, String uuid){
        super(progressString, context);

        this.uuid=uuid;
        this.context = context;
    }

    @Override
    public JsonPack getData() throws Exception {
    	 // 访问A57获取支付数据
        return A57HttpApiV3.getInstance().getBillPayData2(SessionManager.getInstance().getUserInfo(context).getToken(),this.uuid);

    }

    @Override
    public void onPreStart() {
        // do nothing
    }

    @Override
    public void onStateFinish(JsonPack jp) {
        // dto stays null until a successful response has been parsed here.
        this.dto = BillPayData.toBean(jp.getObj());
    }

    @Override
    public void onStateError(JsonPack jp) {
        DialogUtil.showToast(context, jp.getMsg());
    }
}
