/*
 * Opens the home page and closes itself. The two push extras are copied across only when the
 * launch intent has extras, and a missing key arrives at the home page as null.
 */
package com.fg114.main.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fg114.main.app.activity.IndexActivity;

/**
 * 启动画面：打开首页，推送启动时把消息（msgContent、channelId）交给首页
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, IndexActivity.class);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			intent.putExtra("msgContent", extras.getString("msgContent"));
			intent.putExtra("channelId", extras.getString("channelId"));
		}
		startActivity(intent);
		// Finishing takes the splash off the back stack, so Back from the home page does not come
		// here.
		finish();
	}
}
