package com.lanrovan.android.monitorsdk.data;

/**
 * What the monitor watches; each type can be switched on in MonitorConfig.
 */
public enum MonitorType {
    MONITOR_APP_CRASH,
    MONITOR_NETWORK,
    MONITOR_CUSTOM_ERROR,
    MONITOR_ANR,
    MONITOR_PERFORMANCE
}
