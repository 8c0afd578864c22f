/*
 * Stand-in for the Baidu location SDK's listener interface: receives a fix from LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
