/*
 * Decides whether a link clicked in a web page is handled by the app or loaded in the page.
 */
package com.fg114.main.util;

import android.app.Activity;
import android.net.Uri;

/**
 * 网页中的链接：应用的链接（xms://、tel:、link://等）交给UrlActionUtil打开，网页地址（http、https）仍在网页中打开
 */
public class URLExecutor {

	/**
	 * @return 链接已由应用处理时为true（网页不再载入它）
	 */
	public static boolean execute(String url, Activity activity, int requestCode) {
		String scheme = Uri.parse(url).getScheme();
		// A link with no scheme gets a null scheme, which matches neither test, so it goes to
		// UrlActionUtil.
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			return false;
		}
		return UrlActionUtil.executorUrl(activity, url, requestCode);
	}
}
