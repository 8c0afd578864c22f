/*
 * Fetches one page of the user's point records, passing the token, a caller-chosen page size and
 * the page number straight to getUserPointList. Unlike the coupon and balance tasks, this task
 * takes the page size as a constructor argument. onStateFinish maps the response object's JSON
 * text to UserPointsListDTO, and errors show the server's message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserPointsListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;

/**
 * 取得用户的秘币记录的一页
 */
public class GetUserPointListTask extends BaseTask {

	public UserPointsListDTO dto;
	private String token;
	private int pageSize;
	private int pageNo;

	public GetUserPointListTask(String preDialogMessage, Context context, String token, int pageSize, int pageNo) {
		super(preDialogMessage, context);
		this.token = token;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getUserPointList(token, pageSize, pageNo);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		dto = JsonUtils.fromJson(result.getObj().toString(), UserPointsListDTO.class);
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
