package com.lanrovan.android.monitorsdk.data;

/**
 * The fields of a report, sent under these names.
 */
public enum ReportField {
    MONITOR_TYPE,
    STACK_TRACE,
    STACK_TRACE_HASH,
    IS_SILENT,
    CUSTOM_DATA,
    APP_MODE,
    PACKAGE_NAME,
    SYSTEM_MODEL,
    DEVICE_INFO,
    MC,
    AVAILABLE_MEM_SIZE,
    USER_CRASH_DATE,
    TOTAL_MEM_SIZE,
    BRAND,
    DEVICE_ID,
    PHONE_MODEL,
    APP_VERSION_NAME,
    PLATFORM,
    UUID,
    UID
}
