package com.selravo.wjz.budget.entity;

/**
 * The sheet's budget month for the forecast: its days, the days gone, the budget and the cash
 * spent so far.
 */
public class SheetExpenseList {
    private String budget_time;
    private int total_days;
    private int jz_days;
    private double sheet_budget;
    private double current_total_cash;

    public SheetExpenseList(String budgetTime, int totalDays, int jzDays, double sheetBudget, double currentTotalCash) {
        this.budget_time = budgetTime;
        this.total_days = totalDays;
        this.jz_days = jzDays;
        this.sheet_budget = sheetBudget;
        this.current_total_cash = currentTotalCash;
    }

    public String getBudget_time() {
        return budget_time;
    }

    public int getTotal_days() {
        return total_days;
    }

    public int getJz_days() {
        return jz_days;
    }

    public double getSheet_budget() {
        return sheet_budget;
    }

    public double getCurrent_total_cash() {
        return current_total_cash;
    }
}
