/*
 * Assigns the given budget presenter and view straight to a BillDetailsActivity's two fields,
 * replacing what they held; nothing is checked, so a null is stored as given.
 */
package com.selravo.wjz.activity.bill;

import com.selravo.wjz.budget.contract.CatelogBudgetContract;

/**
 * Sets BillDetailsActivity's injected fields (they are package-private).
 */
public final class BillDetailsActivityInjector {

    public static void injectBudget(BillDetailsActivity instance, CatelogBudgetContract.CatelogBudgetPresenter presenter,
                                    CatelogBudgetContract.CatelogBudgetView view) {
        instance.mBudgetPresenter = presenter;
        instance.mBudgetView = view;
    }
}
