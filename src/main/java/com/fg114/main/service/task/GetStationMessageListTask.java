/*
 * Loads one page of the user's messages of one type. It uses the token, type tag and page number
 * from the constructor, with a page size of 25. The finish callback converts the reply object into
 * dto via toBean_2 when one is present; errors show the server message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserMsgListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;

/**
 * 获得某一消息类型的消息列表
 */
public class GetStationMessageListTask extends BaseTask {

    public UserMsgListDTO dto;
    private String mToken;
    private int mTypeTag;
    private int mPageNo;
    
    // 构造函数
    public GetStationMessageListTask(String preDialogMessage, Context context,int typeTag,String Token,int PageNo) {
        super(preDialogMessage, context);
        this.mTypeTag = typeTag;
        this.mPageNo = PageNo;
        this.mToken = Token;
    }

    @Override
    public JsonPack getData() throws Exception {
        return A57HttpApiV3.getInstance().getUserMsgList(this.mToken,mTypeTag, 25, mPageNo);
    }

    @Override
    public void onStateFinish(JsonPack result) {
        if (result.getObj() != null) {
            dto = UserMsgListDTO.toBean_2(result.getObj());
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
