package com.lanrovan.wjz.base.stat;

/**
 * The same tracker as {@link com.lanrovan.wjz.analytics.tracker.EventTracker}.
 */
public class EventTracker extends com.lanrovan.wjz.analytics.tracker.EventTracker {
}
