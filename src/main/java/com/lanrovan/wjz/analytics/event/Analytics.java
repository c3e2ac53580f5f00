/*
 * Records a usage event by passing its name to EventTracker, which logs it.
 */
package com.lanrovan.wjz.analytics.event;

import com.lanrovan.wjz.analytics.tracker.EventTracker;

/**
 * Same as {@link EventTracker#onEvent(String)}.
 */
public class Analytics {

    public static void trackEvent(String event) {
        EventTracker.onEvent(event);
    }
}
