package com.selravo.wjz.budget.entity.response;

/**
 * The server's answer to a budget save: the month, the sheet's new total and the budget status
 * (1 set).
 */
public class BudgetSaveResponse {
    public String budget_time;
    private double sheet_total_budget;
    private int status;

    public double getSheet_total_budget() {
        return sheet_total_budget;
    }

    public int getStatus() {
        return status;
    }
}
