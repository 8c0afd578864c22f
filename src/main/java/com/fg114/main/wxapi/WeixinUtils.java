/*
 * Creates the WeChat API object from the application context and registers the app id with WeChat.
 */
package com.fg114.main.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信：应用启动时创建API并注册到微信
 */
public class WeixinUtils {

	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	private static IWXAPI api;

	public static void initWeixin(Context context) {
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
	}

	/**
	 * initWeixin must run first, because until then api is null.
	 */
	public static boolean regWeixin() {
		return api.registerApp(APP_ID);
	}
}
