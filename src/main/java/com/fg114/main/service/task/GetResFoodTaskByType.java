/*
 * Fetches one page of a restaurant's dishes, filtered by keyword and dish type and tied to a
 * current dish id, for display grouped by tag. getData sends these with the app version and device
 * id and asks for 25 items on the given page. The finish callback converts the reply object with
 * toBean_2, and an error shows a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.ResFoodListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 获取餐厅菜品信息接口(需要客户端根据标签差分显示）
 */
public class GetResFoodTaskByType extends BaseTask {

    public ResFoodListDTO dto;
    private String currentFoodId;
    private String mtypeId;

    private String restaurantId;
    private String keywords;
    /**
     * The default of 1 is always replaced by the constructor argument.
     */
    private int pageNo = 1;

    // 构造函数
    public GetResFoodTaskByType(String preDialogMessage, Context context,
                          String restaurantId, String currentFoodId, String keywords, String typeId, int pageNo) {
        super(preDialogMessage, context);
        this.restaurantId = restaurantId;
        this.currentFoodId = currentFoodId;
        this.keywords = keywords;
        this.pageNo = pageNo;
        this.mtypeId = typeId;
    }

    @Override
    public JsonPack getData() throws Exception {
        // The literal 25 is the page size sent with the request.
        return A57HttpApiV3.getInstance().getResFoodList2(
                ActivityUtil.getVersionName(context),
                ActivityUtil.getDeviceId(context), this.restaurantId,
                this.currentFoodId,this.keywords,this.mtypeId,25, this.pageNo);
    }

    @Override
    public void onPreStart() {
    }

    @Override
    public void onStateFinish(JsonPack result) {
        if (result.getObj() != null) {
            dto = ResFoodListDTO.toBean_2(result.getObj());
        }
    }

    @Override
    public void onStateError(JsonPack result) {
        DialogUtil.showToast(context, result.getMsg());
    }

}
