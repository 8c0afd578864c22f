/*
 * Asks the server to delete the user's orders for one status id, using the session token read when
 * getData runs. On finish it closes the progress dialog and copies the reply's msg field into
 * mMsg. mMsg stays empty when the reply has no object or no msg field. Errors show the server
 * message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

public class OrderListDeleteTask extends BaseTask {
    private String mStatusId;
    public String mMsg = "";
    public OrderListDeleteTask(String preDialogMessage, Context context,String statusId) {
        super(preDialogMessage, context);
        this.mStatusId= statusId;
    }
    @Override
    public JsonPack getData() throws Exception {
        return A57HttpApiV3.getInstance().delUserAllOrder(SessionManager.getInstance().getUserInfo(context).getToken(),mStatusId);
    }
    @Override
    public void onPreStart() {
        
    }
    @Override
    public void onStateFinish(JsonPack result) {
        closeProgressDialog();
        // getString can throw a JSONException; it is caught and printed, so the finish callback
        // does not fail and mMsg keeps its previous value.
        try {
            if (result.getObj() != null && result.getObj().has("msg")) {
                mMsg = result.getObj().getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStateError(JsonPack result) {
        DialogUtil.showToast(context, result.getMsg());
    }
    
}
