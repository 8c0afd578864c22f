/*
 * Fetches search suggestions for the keyword being typed, scoped to the current city id from
 * SessionManager. The task uses the context-only base constructor, and a non-null response object
 * is mapped through its JSON text to RestSearchSuggestListDTO.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.RestSearchSuggestListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.JsonUtils;
import com.fg114.main.util.SessionManager;

/**
 * 获得输入中的关键字的搜索提示（当前城市的餐厅）
 */
public class GetRestSearchSuggestListTask extends BaseTask {

	public RestSearchSuggestListDTO dto;
	private String keyword;

	public GetRestSearchSuggestListTask(Context context, String keyword) {
		super(context);
		this.keyword = keyword;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getRestSearchSuggestList(ActivityUtil.getVersionName(context),
				ActivityUtil.getDeviceId(context), SessionManager.getInstance().getCityInfo(context).getId(),
				keyword);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		if (result.getObj() != null) {
			// dto is replaced only when a payload arrives, so earlier suggestions survive an empty
			// response.
			dto = JsonUtils.fromJson(result.getObj().toString(), RestSearchSuggestListDTO.class);
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		// 提示失败时不打扰输入，保留原来的提示
	}
}
