/*
 * Assigns ready-made presenters and views straight into the budget screens' injected fields. One
 * method fills the category bill list screen's presenter and view. The other fills all four fields
 * of the budget setting screen. Nothing is built or checked here, so callers must pass the objects
 * the screens will use.
 */
package com.selravo.wjz.budget.activity;

import com.selravo.wjz.budget.contract.BudgetSaveContract;
import com.selravo.wjz.budget.contract.CatelogBudgetContract;

/**
 * Sets the injected fields of the budget screens (Dagger generates such members injectors in the
 * screens' package, as their fields are package-private).
 */
public final class BudgetActivityInjector {

    public static void injectPresenter(CatelogBillListActivity instance, CatelogBudgetContract.CatelogBudgetPresenter presenter,
                                       CatelogBudgetContract.CatelogBudgetView view) {
        // Plain field stores: a null argument leaves the screen with a null field.
        instance.mPresenter = presenter;
        instance.mView = view;
    }

    /**
     * BudgetDetailDisplayActivity extends BudgetSetActivity, so its instances are accepted here
     * too and receive the same four fields.
     */
    public static void injectPresenters(BudgetSetActivity instance, BudgetSaveContract.BudgetSavePresenter savePresenter,
                                        BudgetSaveContract.BudgetSaveView saveView,
                                        CatelogBudgetContract.CatelogBudgetPresenter presenter,
                                        CatelogBudgetContract.CatelogBudgetView view) {
        instance.mSavePresenter = savePresenter;
        instance.mSaveView = saveView;
        instance.mPresenter = presenter;
        instance.mView = view;
    }
}
