/*
 * Keeps the main thread alive after crashes that come from registered SDK packages, and reports
 * them instead. startGuard posts a task that repeatedly runs the caller's runnable and then enters
 * Looper.loop() on the main looper. It also registers this object as ACRA's crash listener. Both
 * the in-loop catch and uncaughtException use isAppCrash, which searches the stack trace for a
 * registered package, to decide whether to swallow and report a throwable or let it propagate.
 */
package com.lanrovan.android.monitorsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrovan.android.SDKManager.registry.SdkRegistry;
import com.lanrovan.android.monitorsdk.crash.CrashListener;
import com.lanrovan.android.monitorsdk.performance.ActivityTracker;
import com.lanrovan.android.monitorsdk.util.Logger;
import com.lanrovan.lib.common.env.AppEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MainThreadCrashGuard implements CrashListener {

    /**
     * Set by startGuard. uncaughtException reads its exceptionCaptured flag to avoid reporting a
     * background-thread crash twice.
     */
    private ActivityTracker processor;

    /**
     * The runnable runs first and then runs again after every recovered crash, because each pass
     * of the loop below calls it before re-entering Looper.loop().
     */
    public void startGuard(ActivityTracker processor, final Runnable runnable) {
        this.processor = processor;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Looper.loop() only returns by throwing, so each recovered crash starts a fresh
                // nested loop on the main thread.
                while (true) {
                    try {
                        runnable.run();
                        Looper.loop();
                    } catch (Throwable e) {
                        // In debug mode every throwable is rethrown, so crashes stay visible
                        // during development.
                        if (!AppEnvironment.getInstance().getConfig().isDebugMode()) {
                            if (isAppCrash(e)) {
                                // 来自指定包的异常：上报后继续运行主线程消息循环
                                Monitor.reportError("appCrash", e, true);
                            } else {
                                throw e;
                            }
                        } else {
                            // 调试模式下所有异常都上抛
                            throw e;
                        }
                    }
                }
            }
        });

        Monitor.setCrashListener(this);
    }

    /**
     * Returns true after reporting the throwable itself and false to leave it to the default
     * handling. If startGuard never set processor, the resulting exception is swallowed and false
     * is returned.
     */
    @Override public boolean uncaughtException(Thread thread, Throwable ex) {
        try {
            if (AppEnvironment.getInstance().getConfig().isDebugMode() || !isAppCrash(ex)) {
                if (thread != Looper.getMainLooper().getThread()) {
                    // Skips reporting when the tracker already captured this exception.
                    if (processor.exceptionCaptured)  return false;

                    Monitor.reportError("appCrash", ex, true);
                    return true;
                }

                // Main-thread crashes outside registered packages, or any main-thread crash in
                // debug mode, fall through unreported.
                return false;
            } else {
                Monitor.reportError("appCrash", ex, true);
                return true;
            }
        } catch (Throwable e) {
            // keep silent
        }

        return false;
    }

    /**
     * Returns true if any stack frame's class name contains a registered package name, ignoring
     * frames from this class and its inner classes. Any failure yields false.
     */
    private boolean isAppCrash(Throwable ex) {
        try {
            StackTraceElement[] stackTraceElements = ex.getStackTrace();

            // With no registered packages, only this SDK's own package counts. For example, a
            // frame in com.lanrovan.android.monitorsdk.Foo matches, but
            // com.lanrovan.android.monitorsdk.MainThreadCrashGuard$1 does not.
            List<String> pkgs = SdkRegistry.getInstance().getPackageNames();
            if (pkgs == null || pkgs.isEmpty()) {
                pkgs = new ArrayList<>();
                pkgs.add("com.lanrovan.android.monitorsdk");
            }

            if (stackTraceElements != null && stackTraceElements.length > 0) {
                boolean tag = false;

                for (StackTraceElement element : stackTraceElements) {
                    if (element == null) continue;

                    String className = element.getClassName();
                    if (TextUtils.isEmpty(className)) continue;

                    for (String pkg : pkgs) {
                        Logger.debug("ExceptionProcessor", pkg);

                        // This is substring matching, so a package name also matches longer names
                        // that contain it. The scan does not stop at the first match.
                        if ((className.contains(pkg)) && !className.contains(MainThreadCrashGuard.class.getName())) {
                            tag = true;
                        }
                    }
                }

                return tag;
            } else return false;
        } catch (Throwable e) {
            // keep silent
        }

        return false;
    }
}
