package com.selravo.wjz.model.view;

/**
 * 一个月的收入、支出与结余，用于月度对比折线图
 */
public class VMonthCompareItem {
    private double income;
    private double cash;
    private double surplus;

    /**
     * A month's income and expense; its surplus is income less expense.
     */
    public VMonthCompareItem(double income, double cash) {
        this.income = income;
        this.cash = cash;
        surplus = income - cash;
    }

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
