/*
 * Sends a comment or picture upload to the server, with all fields passed to postComment in the
 * constructor's order, then exposes the new comment's ID through commentId. A failure shows the
 * server message as a toast. Scores are passed on as given, with no range check here.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;

/**
 * 发表点评：对餐厅或菜的文字、评分，上传的图片（图片ID），成功时commentId为新点评的ID
 */
public class PostCommentTask extends BaseTask {

	/**
	 * Starts as "" and keeps that value unless a successful response carries an object; its "uuid"
	 * entry then becomes the ID.
	 */
	public String commentId = "";
	private String token;
	private String restId;
	private String foodId;
	private String orderId;
	private String detail;
	private int overallNum;
	private int tasteNum;
	private int envNum;
	private int serviceNum;
	private String price;
	private String unit;
	private String pictureUuid;
	private int typeTag;

	/**
	 * @param orderId 点评的订单（没有时为""）
	 * @param typeTag 1点评餐厅 3上传菜的图片 4上传餐厅的图片
	 */
	public PostCommentTask(String preDialogMessage, Context context, String token, String restId, String foodId,
			String orderId, String detail, int overallNum, int tasteNum, int envNum, int serviceNum, String price,
			String unit, String pictureUuid, int typeTag) {
		super(preDialogMessage, context);
		this.token = token;
		this.restId = restId;
		this.foodId = foodId;
		this.orderId = orderId;
		this.detail = detail;
		this.overallNum = overallNum;
		this.tasteNum = tasteNum;
		this.envNum = envNum;
		this.serviceNum = serviceNum;
		this.price = price;
		this.unit = unit;
		this.pictureUuid = pictureUuid;
		this.typeTag = typeTag;
	}

	@Override
	public JsonPack getData() throws Exception {
		// Argument order must match postComment's parameter list exactly, since most are Strings
		// and a swap would still compile.
		return A57HttpApiV3.getInstance().postComment(token, restId, foodId, orderId, detail, overallNum, tasteNum,
				envNum, serviceNum, price, unit, pictureUuid, typeTag);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		if (result.getObj() != null) {
			commentId = result.getObj().optString("uuid");
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
