/*
 * Totals of one category or period: catelog1 is the category, count the number of bills and cash
 * their sum, with timeString labelling a period.
 */
package com.selravo.wjz.model.database;

/**
 * 一个分类（或一段时间）的账单统计：金额、笔数
 */
public class UserSheetInfoClass {
    private long catelog1;
    private int count;
    private double cash;
    /**
     * Only read here; no setter fills it.
     */
    private long uid;
    private String timeString;

    public long getCatelog1() {
        return catelog1;
    }

    public void setCatelog1(long catelog1) {
        this.catelog1 = catelog1;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public long getUid() {
        return uid;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }
}
