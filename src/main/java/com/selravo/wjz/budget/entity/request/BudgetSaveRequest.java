package com.selravo.wjz.budget.entity.request;

import com.selravo.wjz.budget.entity.UserBudgetEntity;

import java.util.List;

/**
 * The budgets of one month of a sheet, as they are sent to the server.
 */
public class BudgetSaveRequest {
    public long user_sheet_id;
    public long user_sheet_child_id;
    public long uid;
    public String budget_time;
    public List<UserBudgetEntity> budgets;
}
