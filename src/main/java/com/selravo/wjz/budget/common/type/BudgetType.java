package com.selravo.wjz.budget.common.type;

/**
 * Kind of a budget row: the sheet's total or one category's budget.
 */
public enum BudgetType {
    Sheet,
    Catelog
}
