package com.selravo.wjz.model.view;

/**
 * 一个月的收入、支出与结余，用于月度对比折线图
 */
public class VMonthCompareItem {
    private double income;
    private double cash;
    private double surplus;

    public double getIncome() {
        return income;
    }

    public double getCash() {
        return cash;
    }

    public double getSurplus() {
        return surplus;
    }
}
