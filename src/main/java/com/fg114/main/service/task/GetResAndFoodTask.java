package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.app.data.Filter;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.ResAndFoodListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

/**
 * 获得搜索结果：当前城市中符合筛选条件（SessionManager.getFilter）的餐厅，按页
 */
public class GetResAndFoodTask extends BaseTask {

	/** 每页的件数 */
	public static final int PAGE_SIZE = 20;

	public ResAndFoodListDTO dto;
	private int pageNo;

	public GetResAndFoodTask(String preDialogMessage, Context context, int pageNo) {
		super(preDialogMessage, context);
		this.pageNo = pageNo;
	}

	@Override
	public JsonPack getData() throws Exception {
		Filter filter = SessionManager.getInstance().getFilter();
		return A57HttpApiV3.getInstance().getResAndFoodList(ActivityUtil.getVersionName(context),
				ActivityUtil.getDeviceId(context), SessionManager.getInstance().getCityInfo(context).getId(),
				filter.getKeywords(), filter.getRegionId(), filter.getDistrictId(),
				PAGE_SIZE, pageNo);
	}

	@Override
	public void onPreStart() {
	}

	@Override
	public void onStateFinish(JsonPack result) {
		if (result.getObj() != null) {
			dto = ResAndFoodListDTO.toBean_2(result.getObj());
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}
}
