/*
 * Carries merge statistics: the first and last times of the bills and how many there are, with the
 * uid, which can be set but is not read here.
 */
package com.selravo.wjz.model.database;

/**
 * 账本合并时的统计信息：起止时间与账单数
 */
public class MergeSheetInfo {
    private long uid;
    private long startTime;
    private long endTime;
    private long billCount;

    public void setUid(long uid) {
        this.uid = uid;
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

    public long getBillCount() {
        return billCount;
    }

    public void setBillCount(long billCount) {
        this.billCount = billCount;
    }
}
