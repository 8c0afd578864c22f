/*
 * Stand-in for the WeChat open SDK's API handle (sign-in and share go through the WeChat app,
 * which can't be had here): only the registration the app makes at start.
 */
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
