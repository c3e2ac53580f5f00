/*
 * Static facade over EventTracker: each overload forwards an event id, optionally with string
 * parameters. The forms without parameters reach EventTracker.onEvent, and the forms with
 * parameters reach EventTracker.track.
 */
package com.caimi.point;

import com.lanrovan.wjz.analytics.tracker.EventTracker;

import java.util.Map;

/**
 * Same as {@link EventTracker}: records usage events.
 */
public class PointTracker {

    public static void track(String eventId) {
        EventTracker.onEvent(eventId);
    }

    public static void track(String eventId, Map<String, String> params) {
        EventTracker.track(eventId, params);
    }

    public static void onEvent(String eventId) {
        track(eventId);
    }

    public static void onEvent(String eventId, Map<String, String> extras) {
        track(eventId, extras);
    }
}
