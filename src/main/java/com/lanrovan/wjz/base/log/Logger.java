/*
 * Writes logcat lines under a fixed tag, and each tag call makes a new Logger. A message with
 * arguments goes through String.format, and one without is used as given.
 */
package com.lanrovan.wjz.base.log;

import android.util.Log;

/**
 * Tagged logcat logger. A message with arguments is a {@link String#format} pattern.
 */
public class Logger {

    private final String tag;

    protected Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    private static String text(String msg, Object... args) {
        // With no arguments a null message becomes the text "null", and a literal percent sign is
        // not parsed as a format.
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }

    public void debug(String msg, Object... args) {
        Log.d(tag, text(msg, args));
    }

    public void info(String msg, Object... args) {
        Log.i(tag, text(msg, args));
    }

    /**
     * Same as {@link #info(String, Object...)}.
     */
    public void log(String msg, Object... args) {
        info(msg, args);
    }

    public void error(String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
