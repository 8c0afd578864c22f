/*
 * Fetches the list of error report types using fixed arguments. On success a non-null response
 * object is parsed into dto; a failure shows the server message, or a fixed text when there is no
 * pack.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.ErrorReportTypeListPackDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 获得报错类型列表
 */
public class GetErrorReportTypeListPackTask extends BaseTask {

    public ErrorReportTypeListPackDTO dto;

    public GetErrorReportTypeListPackTask(String progressString, Context context) {
        super(progressString, context);
    }

    /**
     * The name string and number passed here are fixed, so apart from the version name and device
     * id every run sends the same request.
     */
    @Override
    public JsonPack getData() throws Exception {
        // 访问A57获取报错类型列表
        return A57HttpApiV3.getInstance().getErrorReportTypeList(ActivityUtil.getVersionName(context),ActivityUtil.getDeviceId(context), "restEcName", 12345L);

    }

    @Override
    public void onPreStart() {
        // do nothing
    }

    @Override
    public void onStateFinish(JsonPack jp) {
        if (jp.getObj() != null) {
            dto = ErrorReportTypeListPackDTO.toBean_2(jp.getObj());
        }
    }

    @Override
    public void onStateError(JsonPack jp) {
        // A null pack gets the fixed failure text instead of a call on null.
        DialogUtil.showToast(context, jp == null ? "获取结果失败！" : jp.getMsg());
    }
}
