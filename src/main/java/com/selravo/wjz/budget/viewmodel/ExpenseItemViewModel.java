/*
 * Turns one budget into rounded, formatted texts and a progress value for a row of the overview
 * list. It keeps the budget so the row can be read back later. Each amount is rounded to two
 * places before formatting.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.logic.CatelogLogic;
import com.selravo.wjz.utils.MoneyFormatter;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * One category row of the budget overview: its budget, its expense, what is left or over, and
 * the share left in tenths of a percent.
 */
public class ExpenseItemViewModel extends BaseBudgetViewModel<UserBudgetBase> {

    public ObservableInt icon = new ObservableInt();
    public ObservableString name = new ObservableString();
    public ObservableString budgetText = new ObservableString();
    public ObservableString expenseText = new ObservableString();
    public ObservableString balanceText = new ObservableString();
    public ObservableInt progress = new ObservableInt();

    private Context context;
    private UserBudgetBase budget;

    public ExpenseItemViewModel(Context context) {
        this.context = context;
    }

    public void bindBudget(UserBudgetBase budget) {
        this.budget = budget;
        // Only category budgets carry an icon. Binding any other budget leaves the icon at its
        // previous value, which is 0 before the first set.
        if (budget instanceof UserCatelogBudgetEntity) {
            icon.set(CatelogLogic.getCatelogIcon(((UserCatelogBudgetEntity) budget).getCatelog_Icon()));
        }
        name.set(budget.getName());
        double value = budget.getBudget();
        double expense = budget.getTotalCash();
        budgetText.set(context.getString(R.string.format_total_budget, MoneyFormatter.format(MoneyFormatter.round(value, 2))));
        expenseText.set(context.getString(R.string.format_total_expense, MoneyFormatter.format(MoneyFormatter.round(expense, 2))));
        // The absolute difference is used because the label chosen on the next line carries the
        // sign.
        String balance = MoneyFormatter.format(MoneyFormatter.round(Math.abs(value - expense), 2));
        // An expense exactly equal to the budget counts as left, with an amount of 0.
        balanceText.set(context.getString(expense <= value ? R.string.hint_budget_left : R.string.hint_budget_over_step) + balance);
        // The progress is the share left, in tenths of a percent. For a budget of 500 and an
        // expense of 125, (375 / 500) × 1000 gives 750. The cast truncates, so two thirds gives
        // 666. Over budget or a budget of zero gives 0, which also avoids dividing by zero.
        progress.set(value > 0 && expense <= value ? (int) ((value - expense) / value * 1000) : 0);
    }

    /**
     * Returns the budget last bound, or null before any bind.
     */
    public UserBudgetBase getBudget() {
        return budget;
    }

    /**
     * Row holder of view_expense_rv_item.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
