/*
 * On each watch call, posts message 1 to the handler while the application is on the foreground
 * and the screen is on, otherwise message 2, then sleeps one second.
 */
package com.fg114.main.app.location;

import android.app.Application;
import android.os.Handler;

import com.fg114.main.util.ActivityUtil;

/**
 * baidu定位线程
 *
 *
 */
public class LocBaiduThread extends LocBaseThread {
	/**
	 * Static, so every instance shares it and reads it on each watch call.
	 */
	public static boolean isScreenOn = true;

	public LocBaiduThread(Handler handler, Application myApp) {
		super(handler, myApp, "baidu");
	}

	@Override
	public void watch() throws Exception {

		if(ActivityUtil.isOnForeground(Loc.myApp) && isScreenOn){//如果当前有一个app处于活动状态，则百度定位，否则停止定位
			handler.sendMessage(handler.obtainMessage(1));	
		}else{
			handler.sendMessage(handler.obtainMessage(2));
		}
		
		sleep(1000);
	}
}
