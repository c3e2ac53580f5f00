/*
 * Implements ACRA's logging interface by forwarding each call to android.util.Log only while
 * Logger.enabled is true. While the flag is off, each logging method returns 0 and writes nothing.
 * The flag is read on every call, so switching Logger on or off takes effect at once.
 */
package com.lanrovan.android.monitorsdk.util;

import android.util.Log;

import org.acra.log.ACRALog;

/**
 * ACRA's log, written only while the SDK's {@link Logger} is on.
 */
public class LogWriter implements ACRALog {

    @Override public int v(String tag, String msg) {
        return Logger.enabled ? Log.v(tag, msg) : 0;
    }

    @Override public int v(String tag, String msg, Throwable tr) {
        return Logger.enabled ? Log.v(tag, msg, tr) : 0;
    }

    @Override public int d(String tag, String msg) {
        return Logger.enabled ? Log.d(tag, msg) : 0;
    }

    @Override public int d(String tag, String msg, Throwable tr) {
        return Logger.enabled ? Log.d(tag, msg, tr) : 0;
    }

    @Override public int i(String tag, String msg) {
        return Logger.enabled ? Log.i(tag, msg) : 0;
    }

    @Override public int i(String tag, String msg, Throwable tr) {
        return Logger.enabled ? Log.i(tag, msg, tr) : 0;
    }

    @Override public int w(String tag, String msg) {
        return Logger.enabled ? Log.w(tag, msg) : 0;
    }

    @Override public int w(String tag, String msg, Throwable tr) {
        return Logger.enabled ? Log.w(tag, msg, tr) : 0;
    }

    /**
     * Logs the throwable on its own, without a message.
     */
    @Override public int w(String tag, Throwable tr) {
        return Logger.enabled ? Log.w(tag, tr) : 0;
    }

    @Override public int e(String tag, String msg) {
        return Logger.enabled ? Log.e(tag, msg) : 0;
    }

    @Override public int e(String tag, String msg, Throwable tr) {
        return Logger.enabled ? Log.e(tag, msg, tr) : 0;
    }

    @Override public String getStackTraceString(Throwable tr) {
        // Not gated by the flag, because it only formats a string and writes no log.
        return Log.getStackTraceString(tr);
    }
}
