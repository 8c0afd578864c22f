package com.fg114.main.util;

import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页的脚本（window.jsinterface）交给应用的值：脚本set，应用get
 */
public class JavaScriptInterface {

	private final Map<String, String> values = new HashMap<String, String>();

	@JavascriptInterface
	public synchronized void set(String key, String value) {
		values.put(key, value);
	}

	public synchronized String get(String key) {
		return values.get(key);
	}
}
