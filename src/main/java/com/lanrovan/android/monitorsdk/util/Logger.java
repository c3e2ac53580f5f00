/*
 * Static logging gate: debug, info and log write at debug, info and warning level, but only while
 * the shared enabled flag is true.
 */
package com.lanrovan.android.monitorsdk.util;

import android.util.Log;

/**
 * The SDK's log; silent unless the config switches it on.
 */
public class Logger {

    public static boolean enabled = false;

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }
}
