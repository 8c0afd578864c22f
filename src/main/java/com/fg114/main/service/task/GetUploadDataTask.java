/*
 * Fetches upload data for the city held in the session. The city id is read once in the
 * constructor, so the task uses the city that was current when it was built. The finish callback
 * parses the reply object into dto and errors show a toast. The post-execute override closes the
 * progress dialog after the base handling.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UploadData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;
import com.fg114.main.util.SessionManager;

/**
 * 获取上传数据
 */
public class GetUploadDataTask extends BaseTask {

    public UploadData dto;
    private String userName;
    private String userPwd;
    private String cityId;

    // 构造函数
    public GetUploadDataTask(String preDialogMessage, 
    		Context context) {
    	
        super(preDialogMessage, context);
        this.cityId = SessionManager.getInstance().getCityInfo(context).getId();
    }

    @Override
    public JsonPack getData() throws Exception {
    	return A57HttpApiV3.getInstance().getUploadData(cityId);
    }

    @Override
    public void onPreStart() {
    }

    @Override
    public void onStateFinish(JsonPack result) {
    	dto = JsonUtils.fromJson(result.getObj().toString(), UploadData.class);
    }

    @Override
    public void onStateError(JsonPack result) {
    	DialogUtil.showToast(context, result.getMsg());
    }
    
    @Override
    protected void onPostExecute(JsonPack result) {
    	super.onPostExecute(result);
    	 closeProgressDialog();
    }

}
