/*
 * Deletes user messages using a token, an id string and a type tag that the caller supplies,
 * through the same delUserMsg request the single-message task uses. Success closes the progress
 * dialog and shows a fixed success toast; an error shows the server message.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;

/**
 * 删除station消息
 */
public class DeleteUserStationListTask extends BaseTask {

    private String mToken;
    /**
     * Sent as the single id argument of delUserMsg; how several ids are packed into this string is
     * left to the caller.
     */
    private String mMsgIdList;
    private int mtypeTag;

    public DeleteUserStationListTask(String progressString, Context context,String token, String msgIdList,int typeTag) {
        super(progressString, context);
        this.mToken = token;
        this.mMsgIdList  = msgIdList;
        this.mtypeTag    = typeTag;
    }

    @Override
    public JsonPack getData() throws Exception {
        // 访问A57删除消息 token,id,typeTag
        return A57HttpApiV3.getInstance().delUserMsg(this.mToken, this.mMsgIdList,this.mtypeTag);

    }

    @Override
    public void onPreStart() {
        // do nothing
    }

    @Override
    public void onStateFinish(JsonPack jp) {
        this.closeProgressDialog();
        DialogUtil.showToast(context, "删除成功！");
    }

    @Override
    public void onStateError(JsonPack jp) {
        DialogUtil.showToast(context, jp.getMsg());
    }
}
