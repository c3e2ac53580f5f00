/*
 * Binds the budget setting controls. The button's text and the menu's visibility follow buttonText
 * and isBudgetSet. Clicks on both go to the model's handlers, wired in onModelSet each time a
 * model is set.
 */
package com.selravo.wjz.databinding;

import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.viewmodel.BudgetSetViewModel;

/**
 * Binding of view_budget_set: the set-budget button and, once a budget is set, its menu.
 */
public class ViewBudgetSetBinding extends ModelBinding<BudgetSetViewModel> {

    public final TextView setButton;
    public final TextView setMenu;

    public ViewBudgetSetBinding(View root) {
        // Two slots, for buttonText and isBudgetSet, in that order.
        super(root, 2);
        setButton = (TextView) root.findViewById(R.id.tv_budget_set);
        setMenu = (TextView) root.findViewById(R.id.tv_set_menu);
    }

    @Override
    protected Object[] observed(BudgetSetViewModel model) {
        return new Object[]{model.buttonText, model.isBudgetSet};
    }

    @Override
    protected void onModelSet(BudgetSetViewModel model) {
        setButton.setOnClickListener(model::onSetClick);
        setMenu.setOnClickListener(model::onSetMenuClick);
    }

    @Override
    protected void bind(BudgetSetViewModel model) {
        setButton.setText(model.buttonText.get());
        show(setMenu, model.isBudgetSet.get());
    }
}
