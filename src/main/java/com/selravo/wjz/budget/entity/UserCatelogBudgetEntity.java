/*
 * A budget row tied to one category: getType reports Catelog, and convert2Entity stores catelogId
 * in the saved entity. The icon is used only for display and is not copied by convert2Entity.
 */
package com.selravo.wjz.budget.entity;

import com.selravo.wjz.budget.common.type.BudgetType;

/**
 * One expense category's budget of a month.
 */
public class UserCatelogBudgetEntity extends UserBudgetBase {

    private long catelogId;
    private String catelog_Icon;

    /**
     * Sets the inherited protected fields directly, since the base class has no constructor that
     * takes them.
     */
    public UserCatelogBudgetEntity(long catelogId, String name, String icon, double budget, double totalCash) {
        this.catelogId = catelogId;
        this.name = name;
        this.catelog_Icon = icon;
        this.budget = budget;
        this.totalCash = totalCash;
    }

    @Override
    public BudgetType getType() {
        return BudgetType.Catelog;
    }

    @Override
    public long getCatelogId() {
        return catelogId;
    }

    public String getCatelog_Icon() {
        return catelog_Icon;
    }
}
