/*
 * Stores string values that page scripts pass through set, for the app to read with get. A
 * WebViewClient calls setOwnPage as each page starts loading, and writes are dropped while that
 * flag is false.
 */
package com.fg114.main.util;

import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页的脚本（window.jsinterface）交给应用的值：脚本set，应用get。只有应用自己网站的页面能交值
 */
public class JavaScriptInterface {

	private final Map<String, String> values = new HashMap<String, String>();
	// 当前页面是否为应用自己网站的页面（网页的WebViewClient在页面开始加载时告知）
	private volatile boolean ownPage;

	public void setOwnPage(boolean ownPage) {
		this.ownPage = ownPage;
	}

	/**
	 * Only this method carries the annotation, so page scripts can write values but cannot read
	 * them back. Both methods share the object lock because script calls arrive on a different
	 * thread from app calls.
	 */
	@JavascriptInterface
	public synchronized void set(String key, String value) {
		if (ownPage) {
			values.put(key, value);
		}
	}

	public synchronized String get(String key) {
		return values.get(key);
	}
}
