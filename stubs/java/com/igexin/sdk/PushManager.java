// Stand-in for the Getui push client: records the initialize call (context and the push service
// class). Messages reach the app through GetuiPushService.deliverMessage.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<?> serviceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context ctx, Class<?> service) {
        context = ctx;
        serviceClass = service;
    }

    /** True once initialize was called. */
    public synchronized boolean isInitialized() {
        return context != null && serviceClass != null;
    }

    /** The push service class given to initialize, or null. */
    public synchronized Class<?> getServiceClass() {
        return serviceClass;
    }
}
