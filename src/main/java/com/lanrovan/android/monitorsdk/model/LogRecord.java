/*
 * Plain mutable holder for one stored log entry: a numeric id, a type label, the content text and
 * its time as a string. No setter checks its input.
 */
package com.lanrovan.android.monitorsdk.model;

/**
 * One row of the monitor's log store (table montor_log).
 */
public class LogRecord {

    private int id;

    private String type;

    private String content;

    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
