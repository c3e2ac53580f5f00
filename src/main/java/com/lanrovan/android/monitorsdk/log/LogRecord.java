package com.lanrovan.android.monitorsdk.log;

/**
 * A log row made from its content, as PerformanceReporter builds it.
 */
public class LogRecord extends com.lanrovan.android.monitorsdk.model.LogRecord {

    public LogRecord(String content) {
        setContent(content);
    }

    public void setTimestamp(String timestamp) {
        setTime(timestamp);
    }
}
