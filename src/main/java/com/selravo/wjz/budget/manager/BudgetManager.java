package com.selravo.wjz.budget.manager;

import android.content.Context;

/**
 * The budget feature's entry in the app graph; it holds the application context.
 */
public class BudgetManager {

    private final Context context;

    public BudgetManager(Context context) {
        this.context = context;
    }
}
