/*
 * Drives the budget-setting entry. It decides whether the set button shows and what it says, and
 * forwards clicks and window events to a Callback. The Callback also supplies the Context, which
 * is read once in the constructor, so the Callback must be non-null there. bindBudgetDb turns a
 * stored budget record into the isBudgetSet flag and a show-or-hide signal, setNewMonth labels the
 * button, and both the menu click and the button click end in Callback methods.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.utils.DateUtils;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * 设置预算
 */
public class BudgetSetViewModel extends BaseBudgetViewModel<UserBudgetDb> implements MenuItemViewModel.MenuListener {

    public ObservableBoolean buttonVisible = new ObservableBoolean(false);
    public ObservableString buttonText = new ObservableString();
    public ObservableBoolean isBudgetSet = new ObservableBoolean(false);

    public BudgetSetViewModel(Callback callback) {
        this.callback = callback;
        context = this.callback.getContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A new month shows the button labelled with the current month. The generic set-budget label
     * is used otherwise, and also whenever the month label comes back null.
     */
    public void setNewMonth(boolean isNewMonth) {
        buttonVisible.set(isNewMonth);
        if (isNewMonth) {
            // The current time is formatted, reformatted from yyyyMM into a month pattern, and
            // then turned into a display label.
            String month = DateUtils.monthLabel(DateUtils.reformat(DateUtils.formatDate(System.currentTimeMillis()), "yyyyMM", "MM月"));
            if (month == null) {
                buttonText.set(context.getResources().getString(R.string.label_set_budget));
            } else {
                buttonText.set(context.getResources().getString(R.string.format_open_new_month_budget, month));
            }
        } else {
            buttonText.set(context.getResources().getString(R.string.label_set_budget));
        }
    }

    public void onSetClick(View view) {
        if (callback != null) {
            callback.onBudgetSetClick();
        }
    }

    /**
     * Only a record with status 1 counts as set. A missing record or any other status clears
     * isBudgetSet and asks the Callback to show the button.
     */
    public void bindBudgetDb(UserBudgetDb budgetDb) {
        boolean isShowBudgetSetButton = false;
        if (budgetDb == null) {
            isBudgetSet.set(false);
            isShowBudgetSetButton = true;
        } else {
            int status = budgetDb.getStatus();
            if (status == 1) {//已经设置
                isBudgetSet.set(true);
                isShowBudgetSetButton = false;
            } else {
                isBudgetSet.set(false);
                isShowBudgetSetButton = true;
            }
        }
        if(callback != null){
            callback.onBudgetSetButtonShow(isShowBudgetSetButton);
        }
    }

    /**
     * The MenuListener click is routed to the same handler as onSetMenuClick.
     */
    @Override
    public void onClick(View view) {
        onSetMenuClick(view);
    }

    public void onSetMenuClick(View view) {
        if (callback != null) {
            callback.onBudgetSetMenuClick();
        }
    }

    public void notifyWindowClosed(){
        if(callback != null){
            callback.onWindowClosed();
        }
    }

    public interface Listener {

    }

    private Callback callback;

    public interface Callback {
        void onBudgetSetClick();
        void onBudgetSetMenuClick();
        Context getContext();
        void onBudgetSetButtonShow(boolean isShow);
        void onWindowClosed();
    }

    private Listener listener;

    private Context context;
}
