/*
 * Reuses the budget setting screen's layout, presenters and entry window. It hides the set-up
 * panel, shows the overview panel bound to a CatalogExpenseViewModel, gives that view model to the
 * injected view, and asks the presenter to load the month in mParams. Later loads come from a
 * saved-budget event with code 1, a RESULT_OK from the category bill list, and the new-month
 * prompt. The menu view model's observable flag drives the modify menu's visibility.
 */
package com.selravo.wjz.budget.activity;

import android.content.Intent;
import android.databinding.Observable;
import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.BR;
import com.selravo.wjz.R;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.viewmodel.CatalogExpenseViewModel;
import com.selravo.wjz.budget.viewmodel.MenuItemViewModel;
import com.selravo.wjz.databinding.ViewBudgetOverviewBinding;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateUtils;

import java.util.HashMap;


/**
 * The budget overview of the month in "budget_query_params": totals, forecast and one row per
 * category budget; a row opens the category's bills, the menu and the new-month prompt open the
 * budget entry window, and a save shows the month again.
 */
public class BudgetDetailDisplayActivity extends BudgetSetActivity implements CatalogExpenseViewModel.Listener {

    private CatalogExpenseViewModel mExpenseVM;
    private MenuItemViewModel mMenuVM;
    private ViewBudgetOverviewBinding mOverview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate does all of BudgetSetActivity's setup, including injection,
        // reading mParams and starting the save presenter's load, so every field used below is
        // ready.
        super.onCreate(savedInstanceState);
        findViewById(R.id.budget_set).setVisibility(View.GONE);
        View overview = findViewById(R.id.budget_overview);
        overview.setVisibility(View.VISIBLE);
        mExpenseVM = new CatalogExpenseViewModel(this);
        mMenuVM = new MenuItemViewModel(mExpenseVM);
        final View menu = findViewById(R.id.tv_menu_modify);
        menu.setOnClickListener(mMenuVM::onClick);
        // The callback fires only on later changes, so the menu keeps its layout visibility until
        // visible is first changed.
        mMenuVM.visible.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                menu.setVisibility(mMenuVM.visible.get() ? View.VISIBLE : View.GONE);
            }
        });
        mOverview = new ViewBudgetOverviewBinding(overview);
        mOverview.setVariable(BR.model, mExpenseVM);
        // Paired with hideBudgetItem in onDestroy.
        mView.showBudgetItem(mExpenseVM);
        mPresenter.loadBudget(mParams);
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    /**
     * A saved budget (event 1) shows the month again.
     */
    @Override
    public void onEventMainThread(EventMessage message) {
        if (message.getCode() == 1) {
            mPresenter.loadBudget(mParams);
            // Also re-checks the current month, so the new-month prompt reflects the save.
            onQueryCurrentMonthBudget();
        }
    }

    /**
     * Left empty on purpose, so closing the entry window after a save does not start a second
     * overview and finish this one, as the parent would. The event with code 1 reloads the month
     * instead.
     */
    @Override
    protected void onBudgetSaved() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onCatelogItemClick uses for the category bill list.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mPresenter.loadBudget(mParams);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen's view model from the injected view before the parent detaches its
        // own two.
        mView.hideBudgetItem(mExpenseVM);
        super.onDestroy();
    }

    @Override
    public void onCatelogItemClick(UserBudgetBase budgetBase) {
        CatelogQueryParams params = new CatelogQueryParams();
        params.catelog_name = budgetBase.getName();
        params.catelog_id = budgetBase.getCatelogId();
        params.user_sheet_id = mParams.user_sheet_id;
        params.budget_time = mParams.budget_time;
        HashMap<String, Object> map = new HashMap<>();
        map.put("catelog_query_params", params);
        // Started for a result so onActivityResult can reload the month. The parameters carry the
        // month and sheet currently shown.
        ActivityNavigator.startForResult(this, CatelogBillListActivity.class, 1, map);
    }

    /**
     * The entry window of the new month.
     */
    @Override
    public void onOpenNewButtonClick(String time) {
        // Overwrites the shared mParams month, so later reloads and the save presenter's list load
        // use the new month.
        mParams.budget_time = time;
        mSavePresenter.loadBudgetList(mParams);
        showInput();
    }

    @Override
    public void onBudgetModifyMenuClick() {
        showInput();
    }

    /**
     * Whether the current month has a budget decides the new-month prompt.
     */
    @Override
    public void onQueryCurrentMonthBudget() {
        BudgetQueryParams current = new BudgetQueryParams();
        current.user_sheet_id = mParams.user_sheet_id;
        // The current month comes from the device clock, not from mParams, which may hold another
        // month.
        current.budget_time = DateUtils.formatDate(System.currentTimeMillis());
        mPresenter.setCatelogAndSheet(0, mParams.user_sheet_id);
        mPresenter.refreshBudget(current);
    }

    @Override
    public void onRecyclerViewDataSetChanged() {
        // Does nothing while the list has no adapter.
        if (mOverview.expenseList.getAdapter() != null) {
            mOverview.expenseList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onWindowStatusNotify(int status) {
    }

    @Override
    public MenuItemViewModel getMenuItemVM() {
        return mMenuVM;
    }
}
