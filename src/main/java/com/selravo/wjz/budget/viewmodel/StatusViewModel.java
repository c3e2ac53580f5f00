package com.selravo.wjz.budget.viewmodel;

import android.databinding.ObservableBoolean;

/**
 * State of a budget month: whether it is over, and whether the expense stayed within the budget.
 */
public class StatusViewModel {

    public ObservableBoolean overdue = new ObservableBoolean(false);
    public ObservableBoolean withinBudget = new ObservableBoolean(true);

    public void setOverdue(boolean overdue) {
        this.overdue.set(overdue);
    }

    public void setWithinBudget(boolean withinBudget) {
        this.withinBudget.set(withinBudget);
    }
}
