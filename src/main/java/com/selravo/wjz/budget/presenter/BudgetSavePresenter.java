/*
 * Acts as the view side of the budget save contract. It holds the registered budget setting and
 * category budget view models, forwards loaded budget data to them, and handles the save result. A
 * successful save is broadcast on the default EventBus as an EventMessage with code 1 carrying a
 * BudgetSaveEvent, after which both registered view models are told their window closed.
 * Registration follows show/hide pairs, where hide clears a slot only for the same instance.
 */
package com.selravo.wjz.budget.presenter;

import android.content.Context;

import com.selravo.wjz.budget.contract.BudgetSaveContract;
import com.selravo.wjz.budget.entity.Response;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.response.BudgetSaveResponse;
import com.selravo.wjz.budget.viewmodel.BudgetSetViewModel;
import com.selravo.wjz.budget.viewmodel.CatelogBudgetViewModel;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.base.BasePresenter;
import com.selravo.wjz.other.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class BudgetSavePresenter implements BudgetSaveContract.BudgetSaveView {

    private Context context;
    private BudgetSaveContract.BudgetSavePresenter savePresenter;
    private BudgetSetViewModel budgetViewModel;
    private CatelogBudgetViewModel catelogBudgetViewModel;

    @Override
    public void onToastShow(CharSequence text) {

    }

    @Override
    public void attachPresenter(BasePresenter presenter) {
        // Casting here means a presenter of another type fails with a ClassCastException.
        setSavePresenter((BudgetSaveContract.BudgetSavePresenter) presenter);
    }

    public BudgetSavePresenter(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setSavePresenter(BudgetSaveContract.BudgetSavePresenter savePresenter) {
        this.savePresenter = savePresenter;
    }

    @Override
    public void showBudgetDb(UserBudgetDb budgetDb) {
        if (budgetViewModel != null) {
            budgetViewModel.bindBudgetDb(budgetDb);
        }
    }

    @Override
    public void showBudgetModel(BudgetSetViewModel viewModel) {
        budgetViewModel = viewModel;
    }

    @Override
    public void hideBudgetModel(BudgetSetViewModel budgetSetViewModel) {
        if(budgetSetViewModel == this.budgetViewModel){
            this.budgetViewModel = null;
        }
    }

    @Override
    public void showBudgetSaveItem(CatelogBudgetViewModel viewModel) {
        catelogBudgetViewModel = viewModel;
    }

    @Override
    public void hideBudgetSaveItem(CatelogBudgetViewModel catelogBudgetViewModel) {
        // Compares against the field, not the parameter of the same name, so only the registered
        // instance clears it.
        if(catelogBudgetViewModel == this.catelogBudgetViewModel){
            this.catelogBudgetViewModel = null;
        }
    }

    @Override
    public void showCatelogBillList(UserCatelogBillList budgetList) {
        if (catelogBudgetViewModel != null) {
            catelogBudgetViewModel.bindBudgetList(budgetList);
        }
    }

    @Override
    public void showSaveResult(Response<BudgetSaveResponse> result) {
        // A null or unsuccessful result does nothing: no event is posted and no window is closed;
        // on success getData() is read three times and must be non-null.
        if (result != null && result.isSuccess()) {
            double totalBudget = result.getData().getSheet_total_budget();
            BudgetSaveEvent entity = new BudgetSaveEvent();
            entity.setBudgetTime(result.getData().budget_time);
            entity.setSheetTotalBudget(totalBudget);
            entity.setStatus(result.getData().getStatus());

            // The event is posted before either view model is notified, and each notification is
            // skipped when that slot is empty.
            EventBus.getDefault().post(new EventMessage(1, entity));

            if (catelogBudgetViewModel != null) {
                catelogBudgetViewModel.notifyWindowClosed();
            }
            if (budgetViewModel != null) {
                budgetViewModel.notifyWindowClosed();
            }
        }
    }

    /**
     * Plain value holder sent as the EventMessage payload, copying budget time, sheet total budget
     * and status from the save response.
     */
    public static class BudgetSaveEvent {
        private String budgetTime;
        private double sheetTotalBudget;
        private int status;

        public String getBudgetTime() {
            return budgetTime;
        }

        public void setBudgetTime(String budgetTime) {
            this.budgetTime = budgetTime;
        }

        public double getSheetTotalBudget() {
            return sheetTotalBudget;
        }

        public void setSheetTotalBudget(double sheetTotalBudget) {
            this.sheetTotalBudget = sheetTotalBudget;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
