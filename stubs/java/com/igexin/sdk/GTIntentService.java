package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk, not served by a package
 * registry): the base of the app's push message receiver. No push server sends it anything here.
 */
public abstract class GTIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
