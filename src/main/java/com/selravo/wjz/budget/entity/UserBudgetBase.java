package com.selravo.wjz.budget.entity;

import com.selravo.wjz.budget.common.type.BudgetType;

/**
 * One budget row of a month: its name, the amount budgeted and the cash spent against it.
 */
public abstract class UserBudgetBase {

    protected String name;
    protected double budget;
    protected double totalCash;

    public abstract BudgetType getType();

    /**
     * The category the row budgets; 0 for the sheet's total.
     */
    public abstract long getCatelogId();

    public String getName() {
        return name;
    }

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public double getTotalCash() {
        return totalCash;
    }

    public UserBudgetEntity convert2Entity() {
        UserBudgetEntity entity = new UserBudgetEntity();
        entity.catelog_id = getCatelogId();
        entity.catelog_name = name;
        entity.budget = budget;
        return entity;
    }
}
