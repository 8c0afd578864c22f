/*
 * Fetches the detail of one user message, identified by its uuid and type id. It uses the session
 * user's token, read when getData runs. The finish callback closes the progress dialog and then
 * converts the reply object's JSON text into dto when one is present; errors show the server
 * message as a toast.
 */
package com.fg114.main.service.task;

import android.content.Context;

import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserMsgData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

public class GetUserMessageDetailTask extends BaseTask{
	private String uuid;
	private int typeId;
	
	public GetUserMessageDetailTask(String preDialogMessage, Context context, String MessageUuid,int typeId) {
        super(preDialogMessage, context);
        this.uuid = MessageUuid;
        this.typeId=typeId;
	}
	
	public UserMsgData dto;
	@Override
	public JsonPack getData() throws Exception {
		 String token = SessionManager.getInstance().getUserInfo(context).getToken();
		 return A57HttpApiV3.getInstance().getUserMsgInfo( token, uuid ,typeId);
	}

	@Override
	public void onPreStart() {
		
	}

	@Override
	public void onStateFinish(JsonPack result) {
		closeProgressDialog();
		if (result.getObj() != null) {
			dto=UserMsgData.toBean(result.getObj().toString());
		}
	}

	@Override
	public void onStateError(JsonPack result) {
		DialogUtil.showToast(context, result.getMsg());
	}

}
