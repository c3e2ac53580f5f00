package com.selravo.wjz.model.api;

/**
 * A period picked in the period picker: its type ("YEAR", "MONTH", "WEEK" or "DATE"), its text
 * (the year, the month 1..12, the week's first day) and its first and last millisecond.
 */
public class YearMonthWeekModel extends BaseModel {
    private String type;
    private String content;
    private long startTime;
    private long endTime;
    private boolean choose;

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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
