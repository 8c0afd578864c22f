/*
 * Stand-in for the Baidu location SDK's client (a device service that can't be had here).
 * It keeps its listeners and started state; with no Baidu service on this machine it never
 * reports a fix, so the app's own GPS path (Android's LocationManager) gives the position.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started = false;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix; no Baidu service answers here, so no listener is called. */
    public int requestLocation() {
        return started ? 0 : 1;
    }
}
