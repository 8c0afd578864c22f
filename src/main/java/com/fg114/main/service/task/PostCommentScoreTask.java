/*
 * Submits a score for a review: a like flag plus taste, environment and service ratings, sent with
 * the review id. Nothing is read from a successful reply, because the finish callback is empty.
 * Errors show the server message as a toast, using the context kept by this class.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;

/**
 * 对某条点评进行打分
 */
public class PostCommentScoreTask extends BaseTask{

	
	/**
	 * Public, and still readable after the task ends.
	 */
	public String commentId;
	private boolean likeTag;
	private int tasteNum;
	private int envNum;
	private int serviceNum;
	private Context context;

	public PostCommentScoreTask(String preDialogMessage, Context context,
			String commentId, boolean likeTag, int tasteNum, int envNum,
			int serviceNum) {
        super(preDialogMessage, context);
        this.commentId = commentId;
        this.likeTag = likeTag;
        this.tasteNum = tasteNum;
        this.envNum = envNum;
        this.serviceNum = serviceNum;
        this.context = context;
    }

    @Override
    public JsonPack getData() throws Exception {
        return A57HttpApiV3.getInstance().postCommentScore2(commentId,likeTag,tasteNum,envNum,serviceNum);
    }

    @Override
    public void onStateFinish(JsonPack result) {

    }

    @Override
    public void onStateError(JsonPack result) {
        DialogUtil.showToast(context, result.getMsg());
    }

	@Override
	public void onPreStart() {
		
	}

}
