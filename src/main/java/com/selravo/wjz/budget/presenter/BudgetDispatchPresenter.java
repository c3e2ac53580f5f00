/*
 * Acts as the view side of the category budget contract. It keeps the currently registered
 * expense, bill list and budget view models, and forwards each data callback from the presenter to
 * the matching one. showBudgetItem and the show*ViewModel/show*Model methods register a view
 * model, and the matching hide methods unregister it, so data reaches a view model only between
 * those two calls. Data that arrives while no view model of that kind is registered is dropped,
 * not stored for later.
 */
package com.selravo.wjz.budget.presenter;

import android.content.Context;

import com.selravo.wjz.budget.contract.CatelogBudgetContract;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.budget.viewmodel.BudgetViewModel;
import com.selravo.wjz.budget.viewmodel.CatalogExpenseViewModel;
import com.selravo.wjz.budget.viewmodel.CatelogBillListViewModel;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.base.BasePresenter;

public class BudgetDispatchPresenter implements CatelogBudgetContract.CatelogBudgetView {

    private Context context;
    private CatelogBudgetContract.CatelogBudgetPresenter presenter;
    private CatalogExpenseViewModel expenseViewModel;
    private CatelogBillListViewModel catelogBillViewModel;
    private BudgetViewModel userCatelogBudgetViewModel;

    @Override
    public void onToastShow(CharSequence text) {

    }

    @Override
    public void attachPresenter(BasePresenter presenter) {
        // The cast means any presenter that is not a CatelogBudgetPresenter fails here with a
        // ClassCastException.
        setPresenter((CatelogBudgetContract.CatelogBudgetPresenter) presenter);
    }

    public BudgetDispatchPresenter(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setPresenter(CatelogBudgetContract.CatelogBudgetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCatelogExpenseList(UserCatelogExpenseList list) {
        // Expense list, sheet forecast and budget record callbacks all target this same registered
        // view model.
        if (expenseViewModel != null) {
            expenseViewModel.bindCatalogList(list);
        }
    }

    @Override
    public void showBudgetItem(CatalogExpenseViewModel viewModel) {
        this.expenseViewModel = viewModel;
    }

    @Override
    public void hideBudgetItem(CatalogExpenseViewModel viewModel) {
        // Clears only when the caller is the registered instance, so a late hide from an old view
        // model cannot unregister a newer one; the same identity rule holds for the other hide
        // methods.
        if(this.expenseViewModel==viewModel){
            this.expenseViewModel = null;
        }
    }

    @Override
    public void showCatelogBillListModel(CatelogBillListViewModel viewModel) {
        this.catelogBillViewModel = viewModel;
    }

    @Override
    public void hideCatelogBillListModel(CatelogBillListViewModel viewModel) {
        if(this.catelogBillViewModel == viewModel){
            this.catelogBillViewModel = null;
        }
    }

    @Override
    public void showCatelogBillList(CatelogBillListEntity entity) {
        if (catelogBillViewModel != null) {
            catelogBillViewModel.bindBillList(entity);
        }
    }

    @Override
    public void showSheetExpenseList(SheetExpenseList entity) {
        if (expenseViewModel != null) {
            expenseViewModel.bindSheetForecast(entity);
        }
    }

    @Override
    public void showBudgetDb(UserBudgetDb entity) {
        if (expenseViewModel != null) {
            expenseViewModel.bindNewMonthPrompt(entity);
        }
    }

    @Override
    public void showBudgetViewModel(BudgetViewModel viewModel) {
        this.userCatelogBudgetViewModel = viewModel;
    }

    @Override
    public void hideBudgetViewModel(BudgetViewModel viewModel) {
        if(userCatelogBudgetViewModel == viewModel){
            userCatelogBudgetViewModel = null;
        }
    }

    @Override
    public void showCatelogBudget(UserCatelogBudgetEntity entity) {
        if (userCatelogBudgetViewModel != null) {
            userCatelogBudgetViewModel.bindCatelogBudget(entity);
        }
    }
}
