/*
 * Keeps the path of the page entered last and writes a debug log line for each page entry and each
 * event, tagging the event with that path. One shared instance is created lazily under a lock.
 */
package com.fg114.main.analytics;

import com.fg114.main.util.LogUtils;

/**
 * 页面统计：记录用户进入的页面（路径如"/热门商区"）
 */
public class TraceManager {

	private static TraceManager instance;

	private String currentPage = "";

	public static synchronized TraceManager getInstance() {
		if (instance == null) {
			instance = new TraceManager();
		}
		return instance;
	}

	/**
	 * 进入页面
	 */
	public void enterPage(String path) {
		currentPage = path;
		LogUtils.logD(TraceManager.class, "enter " + currentPage);
	}

	/**
	 * 事件统计（如"现金券"的"手机购买"）
	 */
	public void dispatchEvent(String category, String action, String label, int value) {
		LogUtils.logD(TraceManager.class, "event " + category + "/" + action + " " + label + " " + value + " on " + currentPage);
	}
}
