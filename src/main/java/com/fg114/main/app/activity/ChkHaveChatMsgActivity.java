/*
 * Opened from a new-message notification. It passes its own extras unchanged to the chat list
 * screen through ActivityUtil.jumpNotForResult, with the last flag set to true.
 */
package com.fg114.main.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fg114.main.app.activity.chat.ChatMsgListActivity;
import com.fg114.main.util.ActivityUtil;

/**
 * 点击新消息的通知时打开（参数keyId为检查的结果ChatMsgChkData）：转到聊天画面
 */
public class ChkHaveChatMsgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.jumpNotForResult(this, ChatMsgListActivity.class, getIntent().getExtras(), true);
	}
}
