/*
 * Loads one page of the special restaurant list for a city. getData sends the city id, the
 * filter's region id and sort tag, and a fixed page size of 25. onStateFinish parses the returned
 * JSON object with JsonUtils into a SpecialRestList2DTO stored in dto. Errors are shown as a toast
 * with the server's message.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.app.data.Filter;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.SpecialRestList2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;

/**
 * 取得特殊餐厅列表数据
 */
public class SpecialRestListTask extends BaseTask{
	public final static int CASHTAG = 1;
	public final static int GREATNUMTAG = 2;

	private int mPageNo;
	
	public SpecialRestList2DTO dto;
	private Filter mFilter;
	private String mCityId;
	public SpecialRestListTask(String preDialogMessage, Context context,
			String cityid, int pageNo, Filter filter) {
		super(preDialogMessage, context);
		mCityId = cityid;
		mPageNo = pageNo;
		mFilter = filter;
	}

	@Override
	public JsonPack getData() throws Exception {
		return A57HttpApiV3.getInstance().getSpecialRestList2(
				mCityId, mFilter.getRegionId(), mFilter.getSortTypeTag(), 25, mPageNo);
	}

	@Override
	public void onPreStart() {

	}

	@Override
	public void onStateFinish(JsonPack result) {
		// A reply without an object leaves dto unset rather than failing the parse.
		if (result.getObj() != null) {
			dto = JsonUtils.fromJson(result.getObj().toString(), SpecialRestList2DTO.class);
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
