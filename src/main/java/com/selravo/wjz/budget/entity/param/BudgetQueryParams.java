package com.selravo.wjz.budget.entity.param;

import java.io.Serializable;

/**
 * Which budget a budget screen shows: the sheet, its child sheet, the month ("yyyyMM") and its
 * range, and the user.
 */
public class BudgetQueryParams implements Serializable {
    public long user_sheet_id;
    public long user_sheet_child_id;
    public String budget_time;
    public long start_time;
    public long end_time;
    public long uid;
}
