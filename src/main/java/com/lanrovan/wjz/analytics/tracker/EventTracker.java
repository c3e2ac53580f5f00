package com.lanrovan.wjz.analytics.tracker;

import android.util.Log;

import java.util.Map;

/**
 * Usage events. The analytics back end is not part of this build: each event is recorded in the
 * log under the tag "EventTracker".
 */
public class EventTracker {

    public static void onEvent(String event) {
        track(event, null);
    }

    public static void track(String event, Map<String, String> params) {
        Log.i("EventTracker", params == null || params.isEmpty() ? event : event + " " + params);
    }
}
