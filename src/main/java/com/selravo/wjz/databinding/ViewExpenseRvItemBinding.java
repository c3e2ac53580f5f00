/*
 * Binds one category row of the overview: icon, name, and the budget, expense and balance texts. A
 * progress value drives both the balance text's appearance and a horizontal bar. The six
 * observables are registered in the order observed() lists them, and a change to any of them
 * rewrites the whole row.
 */
package com.selravo.wjz.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.WidgetBindingAdapters;
import com.selravo.wjz.budget.viewmodel.ExpenseItemViewModel;
import com.selravo.wjz.budget.widget.AutoColorTextView;
import com.selravo.wjz.budget.widget.CustomHorizontalProgressBar;

/**
 * Binding of view_expense_rv_item: one category row of the budget overview.
 */
public class ViewExpenseRvItemBinding extends ModelBinding<ExpenseItemViewModel> {

    public final ImageView icon;
    public final TextView name;
    public final TextView budget;
    public final TextView expense;
    public final AutoColorTextView balance;
    public final CustomHorizontalProgressBar progress;

    public ViewExpenseRvItemBinding(View root) {
        // Six slots for the six observables; this count and observed()'s array length must match.
        super(root, 6);
        icon = (ImageView) root.findViewById(R.id.iv_icon);
        name = (TextView) root.findViewById(R.id.tv_name);
        budget = (TextView) root.findViewById(R.id.tv_budget);
        expense = (TextView) root.findViewById(R.id.tv_expense);
        balance = (AutoColorTextView) root.findViewById(R.id.tv_balance);
        progress = (CustomHorizontalProgressBar) root.findViewById(R.id.pb_progress);
    }

    @Override
    protected Object[] observed(ExpenseItemViewModel model) {
        return new Object[]{model.icon, model.name, model.budgetText, model.expenseText, model.balanceText, model.progress};
    }

    @Override
    protected void bind(ExpenseItemViewModel model) {
        WidgetBindingAdapters.bindIcon(icon, model.icon.get());
        name.setText(model.name.get());
        budget.setText(model.budgetText.get());
        expense.setText(model.expenseText.get());
        balance.setText(model.balanceText.get());
        // The same progress value feeds both the balance text and the bar, so the two stay in step
        // after each rebind.
        WidgetBindingAdapters.bindTextProgress(balance, model.progress.get());
        WidgetBindingAdapters.bindHorizontalProgress(progress, model.progress.get());
    }
}
