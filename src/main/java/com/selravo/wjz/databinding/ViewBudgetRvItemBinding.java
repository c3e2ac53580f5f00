/*
 * Binds one budget input row whose entry field is two-way. Listeners attached in the constructor
 * read text and focus back out of the field. bind() pushes the model's name, icon, text, focus and
 * last-month expense into the views. Because rows are reused, onModelSet retags the field with the
 * current row's inputText each time a model is set.
 */
package com.selravo.wjz.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.WidgetBindingAdapters;
import com.selravo.wjz.budget.viewmodel.BudgetInputViewModel;
import com.selravo.wjz.budget.widget.AutoFocusEditText;

/**
 * Binding of view_budget_rv_item: one budget input row; the input's text and focus are two-way.
 */
public class ViewBudgetRvItemBinding extends ModelBinding<BudgetInputViewModel> {

    public final ImageView icon;
    public final TextView name;
    public final TextView lastExpense;
    public final AutoFocusEditText budgetInput;

    public ViewBudgetRvItemBinding(View root) {
        super(root, 6);
        icon = (ImageView) root.findViewById(R.id.iv_icon);
        name = (TextView) root.findViewById(R.id.tv_name);
        lastExpense = (TextView) root.findViewById(R.id.tv_last_expense);
        budgetInput = (AutoFocusEditText) root.findViewById(R.id.et_budget_input);
        // These listeners are attached once per view, before any model exists. They reach the
        // current row through the model field and the tag.
        WidgetBindingAdapters.bindContentAttrChanged(budgetInput, () -> {
            // Ignores change events that arrive before any model has been set.
            if (model != null) {
                WidgetBindingAdapters.readContent(budgetInput);
            }
        });
        WidgetBindingAdapters.bindFocusAttrChanged(budgetInput, () -> {
            if (model != null) {
                // Focus changes from the user are written into isFocused, which is observed, so
                // bind() then reapplies the same focus state.
                model.isFocused.set(WidgetBindingAdapters.readIsFocused(budgetInput));
            }
        });
    }

    @Override
    protected Object[] observed(BudgetInputViewModel model) {
        return new Object[]{model.name, model.icon, model.inputText, model.expenseText, model.visible, model.isFocused};
    }

    @Override
    protected void onModelSet(BudgetInputViewModel model) {
        // the input's text goes back into this row's model
        budgetInput.setTag(-126, model.inputText);
    }

    @Override
    protected void bind(BudgetInputViewModel model) {
        WidgetBindingAdapters.bindIcon(icon, model.icon.get());
        WidgetBindingAdapters.bindContent(name, model.name);
        WidgetBindingAdapters.bindContent(budgetInput, model.inputText);
        WidgetBindingAdapters.bindIsFocused(budgetInput, model.isFocused.get());
        show(lastExpense, model.visible.get());
        lastExpense.setText(model.formatLastMonthExpense(model.expenseText));
    }
}
