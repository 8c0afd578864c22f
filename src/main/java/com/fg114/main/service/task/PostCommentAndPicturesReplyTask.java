/*
 * Posts a reply to a review, using the token, text, review id and share target from the
 * constructor and a fixed post tag of 1. On finish it parses the reply into SimpleData and uses
 * the server message instead of the default success text when that message is non-empty. It then
 * passes the returned error code to the weibo utility of type 1. Errors show the server message as
 * a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;
import android.text.TextUtils;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.SimpleData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;
import com.fg114.main.weibo.WeiboUtilFactory;

/**
 * 添加某条点评的评论
 */
public class PostCommentAndPicturesReplyTask extends BaseTask{
    
    private String token;
    private String content;
    private String commentId;
    private Context context;
    private int postTag = 1;
    private String shareTo = "";
    
    public PostCommentAndPicturesReplyTask(String preDialogMessage, Context context,
    		String token,String content,String commentId,String shareTo) {
        
    	super(preDialogMessage, context);
        this.token = token;
        this.content = content;
        this.commentId = commentId;
        this.context =  context;
        this.shareTo = shareTo;
    }

    /**
     * Default text, replaced only by a non-empty server message.
     */
    public String msg = "评论提交成功";
    @Override
    public JsonPack getData() throws Exception {
        // The third argument is always null here.
        return A57HttpApiV3.getInstance().postCommentReply(postTag, commentId, null, token, content, shareTo);
    }
 
    @Override
    public void onStateFinish(JsonPack result) {
        if (result != null && result.getObj() != null) {
            SimpleData data = JsonUtils.fromJson(result.getObj().toString(), SimpleData.class);
        	if(!TextUtils.isEmpty(data.getMsg())){
        		msg=data.getMsg();
        	}
        	WeiboUtilFactory.getWeiboUtil(1).dealWithErrorCode(data.getErrorCode());
        }
    }

    @Override
    public void onStateError(JsonPack result) {
        DialogUtil.showToast(context, result.getMsg());
    }

	@Override
	public void onPreStart() {
		
	}

}
