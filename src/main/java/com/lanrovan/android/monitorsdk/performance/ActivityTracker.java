package com.lanrovan.android.monitorsdk.performance;

import android.app.Application;
import android.os.Build;

import com.lanrovan.android.monitorsdk.ActivityLifecycleListener;
import com.lanrovan.android.monitorsdk.MainThreadCrashGuard;
import com.lanrovan.lib.common.env.AppEnvironment;

/**
 * Describes the device for the reports and, in a release build, keeps the main thread alive
 * through crashes of the SDK's own packages with a {@link MainThreadCrashGuard} (a debug build
 * lets every crash through, so it gets no guard).
 */
public class ActivityTracker {

    public static String deviceInfo;

    /**
     * Set once the guard has caught a crash on the main thread.
     */
    public boolean exceptionCaptured;

    public ActivityTracker(Application app, ActivityLifecycleListener listener) {
    }

    public void start() {
        deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
        if (!AppEnvironment.getInstance().getConfig().isDebugMode()) {
            new MainThreadCrashGuard().startGuard(this, new Runnable() {
                private boolean started;

                @Override public void run() {
                    exceptionCaptured = started;
                    started = true;
                }
            });
        }
    }
}
