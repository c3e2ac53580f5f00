package com.selravo.wjz.budget.entity;

/**
 * One budget as it is saved: the category (0 for the sheet's total) and the amount.
 */
public class UserBudgetEntity {
    public long catelog_id;
    public String catelog_name;
    public double budget;
}
