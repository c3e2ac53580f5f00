/*
 * Wraps the ACRA library's static entry points. After the first init that leaves ACRA initialised,
 * it installs a default uncaught-exception handler in front of the handler present at that moment.
 * That handler asks the current CrashListener first. An exception reaches the earlier handler only
 * when there is no listener or the listener returns false.
 */
package com.lanrovan.android.monitorsdk.crash;

import android.app.Application;

import org.acra.ErrorReporter;
import org.acra.config.ACRAConfiguration;
import org.acra.log.ACRALog;

/**
 * The monitor's crash reporter: hands on to the ACRA library, and asks the {@link CrashListener}
 * before ACRA's handler about each uncaught exception.
 */
public final class ACRA {

    public static final String LOG_TAG = org.acra.ACRA.LOG_TAG;

    /**
     * Copied into ACRA at each init, so set it before calling init.
     */
    public static boolean DEV_LOGGING = false;

    public static ACRALog log = org.acra.ACRA.log;

    private static volatile CrashListener crashListener;

    /**
     * Keeps repeated init calls from wrapping the default handler a second time.
     */
    private static boolean listening;

    public static void setLog(ACRALog logWriter) {
        org.acra.ACRA.setLog(logWriter);
        log = logWriter;
    }

    public static synchronized void init(Application app, ACRAConfiguration config) {
        org.acra.ACRA.DEV_LOGGING = DEV_LOGGING;
        org.acra.ACRA.init(app, config);
        if (!listening && org.acra.ACRA.isInitialised()) {
            listening = true;
            // Read after ACRA's init, so it is whatever handler that init left installed. If it is
            // null, an exception the listener declines goes nowhere.
            final Thread.UncaughtExceptionHandler acraHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override public void uncaughtException(Thread thread, Throwable ex) {
                    // Read once into a local because the volatile field can be swapped from
                    // another thread while the crash is handled.
                    CrashListener listener = crashListener;
                    if ((listener == null || !listener.uncaughtException(thread, ex)) && acraHandler != null) {
                        acraHandler.uncaughtException(thread, ex);
                    }
                }
            });
        }
    }

    public static ErrorReporter getErrorReporter() {
        return org.acra.ACRA.isInitialised() ? org.acra.ACRA.getErrorReporter() : null;
    }

    public static void setCrashListener(CrashListener listener) {
        crashListener = listener;
    }
}
