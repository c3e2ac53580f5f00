package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.utils.MoneyFormatter;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * The budget of a bill's category while the bill is entered: shown only when the category has a
 * budget, with what is left of it or how far it is over.
 */
public class BudgetViewModel extends BaseBudgetViewModel<UserCatelogBudgetEntity> {

    public ObservableBoolean visible = new ObservableBoolean(false);
    public ObservableString name = new ObservableString();
    public ObservableString balanceText = new ObservableString();

    private Context context;

    public BudgetViewModel(Context context) {
        this.context = context;
    }

    public void bindCatelogBudget(UserCatelogBudgetEntity budget) {
        visible.set(budget != null && budget.getBudget() > 0);
        if (budget != null) {
            double balance = budget.getBudget() - budget.getTotalCash();
            name.set(budget.getName());
            balanceText.set(context.getString(balance >= 0 ? R.string.hint_budget_left : R.string.hint_budget_over_step)
                    + MoneyFormatter.format(MoneyFormatter.round(Math.abs(balance), 2)));
        }
    }
}
