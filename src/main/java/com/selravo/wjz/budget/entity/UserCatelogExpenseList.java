/*
 * Read-only holder of a month's budget overview, filled once through the constructor and read
 * through getters. The sheet totals are separate fields, so the list holds only rows whose totals
 * are not added into those fields here.
 */
package com.selravo.wjz.budget.entity;

import java.util.List;

/**
 * The budget overview of a month: the sheet's total budget and expense, and one row per category
 * budget.
 */
public class UserCatelogExpenseList {
    private String budget_time;
    private double sheet_total_budget;
    private double sheet_total_expense;
    /**
     * Kept as the list passed in, under the base type, so callers check getType to tell the row
     * kinds apart.
     */
    private List<UserBudgetBase> budgetList;

    public UserCatelogExpenseList(String budgetTime, double totalBudget, double totalExpense, List<UserBudgetBase> budgetList) {
        this.budget_time = budgetTime;
        this.sheet_total_budget = totalBudget;
        this.sheet_total_expense = totalExpense;
        this.budgetList = budgetList;
    }

    public String getBudget_time() {
        return budget_time;
    }

    public double getSheet_total_budget() {
        return sheet_total_budget;
    }

    public double getSheet_total_expense() {
        return sheet_total_expense;
    }

    public List<UserBudgetBase> getBudgetList() {
        return budgetList;
    }
}
