/*
 * Stand-in for the WeChat open SDK's factory: the handle it makes accepts a registration under
 * the app id it was made for; nothing reaches a WeChat app.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return appId == null || appId.equals(id);
            }
        };
    }
}
