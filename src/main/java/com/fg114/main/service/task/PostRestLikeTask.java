/*
 * Sets or clears the current user's like on a restaurant, sending the restaurant id, the like flag
 * and the session token read when getData runs. On finish the reply object's JSON is parsed into
 * dto. Any exception there, including one from a reply without an object, is caught and printed,
 * and dto is left unchanged. Errors show the server message in an alert titled 提示 rather than a
 * toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.RestLikeResult;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;
import com.fg114.main.util.SessionManager;

/**
 * 点评点击 "我喜欢的"标签
 */
public class PostRestLikeTask extends BaseTask{

	
	private  String restId;
	private boolean likeTag;
	private Context context;
	public RestLikeResult dto;
	public PostRestLikeTask(String preDialogMessage, Context context,
			String restId,boolean likeTag) {
        super(preDialogMessage, context);
        this.restId = restId;
        this.likeTag = likeTag;
        this.context = context;
    }

    @Override
    public JsonPack getData() throws Exception {
        return A57HttpApiV3.getInstance().postRestLike(restId,likeTag,SessionManager.getInstance().getUserInfo(context).getToken());
    }

    @Override
    public void onPreStart() {
        
    }
    
    @Override
    public void onStateFinish(JsonPack result) {
        try {
        	dto = JsonUtils.fromJson(result.getObj().toString(), RestLikeResult.class);
        } catch (Exception e) {
        	
        	e.printStackTrace();
        }
    }

    @Override
    public void onStateError(JsonPack result) {
        DialogUtil.showAlert(context, "提示", result.getMsg());
    }

}
