/*
 * Base for daemon location threads that call watch over and over. An InterruptedException from
 * watch ends the thread. Any other exception is printed and watch runs again at once, so any pause
 * between rounds must come from watch itself.
 */
package com.fg114.main.app.location;

import android.app.Application;
import android.os.Handler;

/**
 * 定位线程的基类：反复执行watch，通过handler通知开始(1)和停止(2)定位
 */
public abstract class LocBaseThread extends Thread {

	protected Handler handler;
	protected Application myApp;
	/** 上次定位是否成功 */
	protected boolean isOkTag = false;
	/** 定位失败后跳过的次数（开始时为3：还没有失败过，第一次立即定位） */
	protected int tryNum = 3;

	public LocBaseThread(Handler handler, Application myApp, String name) {
		super("loc-" + name);
		this.handler = handler;
		this.myApp = myApp;
		setDaemon(true);
	}

	public abstract void watch() throws Exception;

	@Override
	public void run() {
		while (true) {
			try {
				watch();
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
