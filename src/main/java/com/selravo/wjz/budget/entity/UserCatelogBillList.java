package com.selravo.wjz.budget.entity;

import java.util.List;

/**
 * What the budget entry starts from: the total row, then one row per expense category, each with
 * the budget set so far and the cash spent in the month before; the count of bills behind those
 * sums and the count of categories that have a budget.
 */
public class UserCatelogBillList {
    private int billCount;
    private int count_catelog_budget;
    private List<UserBudgetBase> budgetList;

    public UserCatelogBillList(int billCount, int countCatelogBudget, List<UserBudgetBase> budgetList) {
        this.billCount = billCount;
        this.count_catelog_budget = countCatelogBudget;
        this.budgetList = budgetList;
    }

    public int getBillCount() {
        return billCount;
    }

    public int getCount_catelog_budget() {
        return count_catelog_budget;
    }

    public List<UserBudgetBase> getBudgetList() {
        return budgetList;
    }
}
