/*
 * A Service with no work of its own; onBind returns null, so it cannot be bound.
 */
package com.selravo.wjz.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务，由 PushManager.initialize 启动
 */
public class GetuiPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
