/*
 * Thin wrappers over android.util.Log at debug, info and error levels.
 */
package com.selravo.wjz.common;

import android.util.Log;

/**
 * App log, written to logcat.
 */
public class AppLog {

    public static void debug(String tag, String msg) {
        // String.valueOf prints a null message as the text "null" instead of handing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Same as {@link #debug(String, String)}.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
