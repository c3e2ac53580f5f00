/*
 * The total row: getType reports Sheet and getCatelogId always returns 0, so convert2Entity saves
 * it with catelog_id 0.
 */
package com.selravo.wjz.budget.entity;

import com.selravo.wjz.budget.common.type.BudgetType;

/**
 * The sheet's total budget of a month.
 */
public class UserSheetBudgetEntity extends UserBudgetBase {

    public UserSheetBudgetEntity(String name, double budget, double totalCash) {
        this.name = name;
        this.budget = budget;
        this.totalCash = totalCash;
    }

    @Override
    public BudgetType getType() {
        return BudgetType.Sheet;
    }

    @Override
    public long getCatelogId() {
        return 0;
    }
}
