/*
 * Fetches the menu list used when adding dishes for one restaurant. getData makes sure the calling
 * thread has a Looper, then requests the list with the app version, device id and restaurant id.
 * It parses the reply into dto itself, and only when the reply code is 200. The finish callback
 * does nothing, so callers read dto once the task has completed; on error the server message is
 * shown as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.os.Looper;

import com.fg114.main.service.dto.FoodListForSelectDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;

/**
 * 点菜（添加菜单项)用到的菜单列表
 */
public class GetFoodListForSelectTask extends BaseTask {

    /** Debug标志 */
    public static final boolean DEBUG = false;

    /** TAG */
    private static final String TAG = GetFoodListForSelectTask.class
            .getSimpleName();

    /**
     * Stays null unless the reply code was 200, because it is only assigned inside getData.
     */
    public FoodListForSelectDTO dto;

    private String resId = "";

    // 构造函数
    public GetFoodListForSelectTask(String preDialogMessage, Context context,String resId) {
        super(preDialogMessage, context);
        this.resId=resId;
    }

    @Override
    public JsonPack getData() throws Exception {
        // Looper.prepare throws if the thread already has a Looper, so it is called only when none
        // is present.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        JsonPack jpResult = A57HttpApiV3.getInstance().getFoodListForSelect(ActivityUtil.getVersionName(context),
                ActivityUtil.getDeviceId(context), resId);

        if (jpResult.getRe() == 200) {
            // 提取result中的json字符串，转换成DTO对象
            dto = JsonUtils.fromJson(jpResult.getObj().toString(),
                    FoodListForSelectDTO.class);
        }

        return jpResult;
    }

    @Override
    public void onPreStart() {

    }

    @Override
    public void onStateFinish(JsonPack result) {

    }

    @Override
    public void onStateError(JsonPack result) {
        DialogUtil.showToast(context, result.getMsg());
    }

}
