package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk, not served by a package
 * registry). There is no push server here: starting and registering do nothing, and no client id
 * is ever assigned, so getClientid answers null as the SDK does before it has registered.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
    }

    public String getClientid(Context context) {
        return null;
    }
}
