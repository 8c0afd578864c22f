// Stand-in for the Getui push client: records the push service class given to initialize.
// Messages reach the app through GetuiPushService.deliverMessage.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> serviceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context ctx, Class<?> service) {
        serviceClass = service;
    }

    /** The push service class given to initialize, or null. */
    public synchronized Class<?> getServiceClass() {
        return serviceClass;
    }
}
