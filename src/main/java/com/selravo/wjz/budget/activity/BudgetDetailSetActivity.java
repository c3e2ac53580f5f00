package com.selravo.wjz.budget.activity;

/**
 * Budget setting of a month without a budget in a sheet that had budgets before: the button
 * opens the month's budget ("open MM月 budget").
 */
public class BudgetDetailSetActivity extends BudgetSetActivity {

    @Override
    protected boolean isNewMonth() {
        return true;
    }
}
