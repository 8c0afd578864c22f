/*
 * Requests one page of comments for the dish identified by foodId, using a caller-chosen page size
 * and page number plus the app version and device id. In onStateFinish the response object is
 * converted by DishCommentListDTO.toBean_2, and a null object leaves dto unset. Errors show the
 * server's message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.DishCommentListDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 菜品的评论列表（一页，新的在前）和菜品的信息
 */
public class GetDishFoodCommentListTask extends BaseTask {

	public DishCommentListDTO dto;
	private String foodId;
	private int pageSize;
	private int pageNo;

	public GetDishFoodCommentListTask(String preDialogMessage, Context context, String foodId, int pageSize,
			int pageNo) {
		super(preDialogMessage, context);
		this.foodId = foodId;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getDishFoodCommentList(ActivityUtil.getVersionName(context),
				ActivityUtil.getDeviceId(context), foodId, pageSize, pageNo);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		if (result.getObj() != null) {
			dto = DishCommentListDTO.toBean_2(result.getObj());
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
