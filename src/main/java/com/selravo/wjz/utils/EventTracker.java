/*
 * A static wrapper so callers holding a Context can log an event name with the analytics tracker.
 */
package com.selravo.wjz.utils;

import android.content.Context;

/**
 * Same as {@link com.lanrovan.wjz.analytics.tracker.EventTracker#onEvent(String)}.
 */
public class EventTracker {

    public static void trackEvent(Context context, String event) {
        com.lanrovan.wjz.analytics.tracker.EventTracker.onEvent(event);
    }
}
