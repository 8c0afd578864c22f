/*
 * Fetches the details of one cash coupon at a given restaurant by passing both ids to
 * getCashCouponDetail. On success the response object becomes a SpecialRestData in dto; on error
 * the server message is shown.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.SpecialRestData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;

/**
 * 获取代金券详情
 */
public class GetCashCouponDataTask extends BaseTask {
    private static final String TAG = "GetCashCouponDataTask";

    private static final boolean DEBUG = false;

    
    /**
     * Empty by default, but the constructor replaces it with the caller's value, which may be
     * null.
     */
    private String cashCouponId="";
    
    private String restId="";
    private Context context;

    public SpecialRestData dto;

    public GetCashCouponDataTask(String progressString, Context context, String cashCouponId,String restId){
        super(progressString, context);

        this.cashCouponId=cashCouponId;
        this.context = context;
        this.restId=restId;
    }

    @Override
    public JsonPack getData() throws Exception {
        return A57HttpApiV3.getInstance().getCashCouponDetail(this.restId,this.cashCouponId);

    }

    @Override
    public void onPreStart() {
        // do nothing
    }

    @Override
    public void onStateFinish(JsonPack jp) {
        this.dto = SpecialRestData.toBean(jp.getObj());
    }

    @Override
    public void onStateError(JsonPack jp) {
        DialogUtil.showToast(context, jp.getMsg());
    }
}
