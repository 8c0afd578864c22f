/*
 * Sends a restaurant's dish order to the server as a new order or as an edit, chosen by postTag,
 * then keeps the order id the server returns. getData passes the version name, device id and every
 * constructor value to addOrUpdateDishOrder. On success the server message is shown and the
 * returned id is written into the session's DishOrderDTO for resId. On error only the message is
 * shown.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.util.Log;

import com.fg114.main.service.dto.DishOrderDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

import org.json.JSONException;

/**
 * 提交或修改 点菜单
 */
public class AddOrUpdateDishOrderTask extends BaseTask {
    private String dishOrderId;
    private String resId;
    private String dishList;
    private String tableNum;
    private String token;
    private Context mContext;
    /**
     * Callers pass ADD_FLAG or UPDATE_FLAG; the value is forwarded unchanged and the constructor
     * does not check it.
     */
    private int postTag;
    public static final int ADD_FLAG = 1;// 添加
    public static final int UPDATE_FLAG = 2;// 更新

    public AddOrUpdateDishOrderTask(String progressString,
                                    Context context,
                                    int postTag,
                                    String resId,
                                    String dishOrderId,
                                    String dishList,
                                    String tableNum,
                                    String token) {
        super(progressString, context);
        this.dishOrderId = dishOrderId;
        this.resId = resId;
        this.dishList = dishList;
        this.tableNum = tableNum;
        this.token = token;
        this.postTag = postTag;
        mContext = context;
    }

    @Override
    public JsonPack getData() throws Exception {
        return A57HttpApiV3.getInstance().addOrUpdateDishOrder(ActivityUtil.getVersionName(context),
                ActivityUtil.getDeviceId(context),
                postTag,
                resId,
                dishOrderId,
                dishList,
                tableNum,
                token);
    }

    @Override
    public void onPreStart() {
        // do nothing
    }

    @Override
    public void onStateFinish(JsonPack jp) {
        DialogUtil.showToast(context,jp.getMsg());
        try {
            // getString throws JSONException when the response object has no dishOrderId. The
            // catch below then skips the session update, after the toast above has already been
            // shown.
            String dishId = jp.getObj().getString("dishOrderId");
            Log.d("DishOrderActivity",dishId);
            // An empty id leaves the stored order untouched; otherwise the session copy for resId
            // is read, given the new id and written back under the same resId.
            if (!CheckUtil.isEmpty(dishId)) {
                DishOrderDTO dishOrderDTO = SessionManager.getInstance().getDishOrder(mContext, resId);
                dishOrderDTO.setOrderId(dishId);
                SessionManager.getInstance().setDishOrder(mContext, dishOrderDTO, resId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStateError(JsonPack jp) {
        DialogUtil.showToast(context,jp.getMsg());
    }
}
