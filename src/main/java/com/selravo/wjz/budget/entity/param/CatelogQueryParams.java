package com.selravo.wjz.budget.entity.param;

import java.io.Serializable;

/**
 * Which bills the category bill list shows: one category of a sheet in a month.
 */
public class CatelogQueryParams implements Serializable {
    public String catelog_name;
    public long catelog_id;
    public long user_sheet_id;
    public long user_sheet_child_id;
    public String budget_time;
}
