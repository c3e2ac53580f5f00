/*
 * Turns each advice response into a BudgetAdviceDb row, writes all rows in one transaction through
 * the shared session, then reports completion so the runner can stop.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.cache.SheetLogic;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.model.api.response.RespBudgetAdviceList;
import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the server's budget advice as local rows (TaskService runs it).
 */
public class BudgetAdviceData implements Task {
    private final List<RespBudgetAdviceList.RespBudgetAdvice> advices;
    private BitmapCallback<Task> callback;

    public BudgetAdviceData(List<RespBudgetAdviceList.RespBudgetAdvice> advices) {
        this.advices = advices;
    }

    @Override
    public void execute() {
        List<BudgetAdviceDb> rows = new ArrayList<>();
        for (RespBudgetAdviceList.RespBudgetAdvice advice : advices) {
            // Each response builds its own row.
            rows.add(advice.assignment(advice));
        }
        // Goes through SheetLogic only to reach the session shared by every helper;
        // insertOrReplace keeps a rerun with the same advice from adding rows.
        SheetLogic.getInstance().getDaoSession().getBudgetAdviceDbDao().insertOrReplaceInTx(rows);
        // The callback must be set before execute.
        callback.finish(this);
    }

    @Override
    public void setCallback(BitmapCallback<Task> callback) {
        this.callback = callback;
    }
}
