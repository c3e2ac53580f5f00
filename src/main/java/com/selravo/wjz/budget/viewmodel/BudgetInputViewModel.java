/*
 * Backs one editable budget row. It loads a sheet or category budget into bindable fields, keeps
 * the amount text in step with the focus, and reports amount changes. The inputText callback
 * clears zero amounts, reformats the text through formatInput, and pushes the parsed amount to the
 * ValueListener. The isFocused callback strips separators while the user edits, restores them when
 * focus is lost, and then notifies the ChangeListener. getInputValue is the one parser shared by
 * the callbacks and getBudget, and getBudget writes its result back into the bound entity. A
 * ViewProvider, such as the row's ItemViewHolder, supplies the input widget on demand.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.common.type.BudgetType;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserSheetBudgetEntity;
import com.selravo.wjz.budget.widget.AutoFocusEditText;
import com.selravo.wjz.logic.CatelogLogic;
import com.selravo.wjz.utils.MoneyFormatter;
import com.lanrovan.wjz.databinding.ObservableString;

public class BudgetInputViewModel extends BaseBudgetViewModel<UserBudgetBase> {
    public ObservableString name = new ObservableString();
    public ObservableInt icon = new ObservableInt();
    /**
     * Holds the amount as typed or formatted; null or empty text means no amount, which
     * getInputValue reads as 0.
     */
    public ObservableString inputText = new ObservableString();
    /**
     * Filled with the unrounded total cash as plain text; formatLastMonthExpense can turn such
     * text into a rounded label.
     */
    public ObservableString expenseText = new ObservableString();
    public ObservableField<BudgetType> type = new ObservableField<>();
    public ObservableBoolean visible = new ObservableBoolean();
    public ObservableBoolean isFocused = new ObservableBoolean(false);

    private ViewProvider viewProvider;

    /**
     * Registers both callbacks and keeps the context that formatLastMonthExpense needs for its
     * string resource.
     */
    public BudgetInputViewModel(Context context) {
        this.context = context;
        inputText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                String text = inputText.get();
                // Any text that parses to zero, such as "0" or "0.00", is wiped so the field shows
                // empty instead of a zero amount.
                if (isZeroText(text)) {
                    inputText.set(null);
                }
                // Runs on every text change, so separators are added or stripped to match the
                // current focus state.
                formatInput();
                if (valueListener != null) {
                    // The value is parsed from the text after the clearing and formatting above,
                    // so a cleared field reports 0.
                    valueListener.onValueChanged(getInputValue());
                }
            }
        });

        isFocused.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Any focus change reformats first, so the text gains or loses its separators
                // before the change listener can read it.
                formatInput();
                // The change listener fires only on losing the focus, after the text has
                // been given its separators again.
                if (!isFocused.get()) {
                    if (changeListener != null) {
                        changeListener.onChanged(BudgetInputViewModel.this);
                    }
                }
            }
        });
    }

    /**
     * Adds separators to the input, or strips them while it has the focus.
     */
    private void formatInput() {
        // Unfocused text is shown with separators; if adding them fails, the stack trace is
        // printed and the text is left as it was.
        if (!isFocused.get()) {
            if (!TextUtils.isEmpty(inputText.get())) {
                try {
                    inputText.set(MoneyFormatter.addSeparators(inputText.get()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // While focused, the text is stripped so the user edits bare digits; this branch runs
            // even when the text is null.
            inputText.set(MoneyFormatter.stripSeparators(inputText.get()));
        }
    }

    /**
     * Null or unparseable text throws inside parseDouble and falls through to false; only a
     * numeric zero, including "-0", returns true.
     */
    private boolean isZeroText(String text) {
        try {
            double value = Double.parseDouble(text);
            if (value == 0) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Stores the entity even when it is null, in which case getBudget returns null. The two types
     * differ only in where the icon comes from. Setting inputText fires the text callback, so a
     * bound ValueListener hears the loaded amount.
     */
    public void bindBudget(UserBudgetBase budget) {
        this.budget = budget;
        if (budget != null) {
            BudgetType type = budget.getType();
            switch (type) {
                case Sheet: {
                    UserSheetBudgetEntity sheetBudgetEntity = (UserSheetBudgetEntity) budget;
                    // Sheet budgets use a fixed total-budget icon name instead of an icon taken
                    // from the entity.
                    icon.set(CatelogLogic.getIconByName("ic_catelog_total_budget"));
                    name.set(sheetBudgetEntity.getName());
                    // A zero budget becomes null text through formatAmount, which leaves the input
                    // empty.
                    inputText.set(formatAmount(sheetBudgetEntity.getBudget()));
                    expenseText.set(String.valueOf(sheetBudgetEntity.getTotalCash()));
                    this.type.set(type);
                }
                break;
                case Catelog: {
                    UserCatelogBudgetEntity userCatelogBudgetEntity = (UserCatelogBudgetEntity) budget;
                    icon.set(CatelogLogic.getCatelogIcon(userCatelogBudgetEntity.getCatelog_Icon()));
                    name.set(userCatelogBudgetEntity.getName());
                    inputText.set(formatAmount(userCatelogBudgetEntity.getBudget()));
                    expenseText.set(String.valueOf(userCatelogBudgetEntity.getTotalCash()));
                    this.type.set(type);
                }
                break;
            }
        }
    }

    public interface ValueListener {
        void onValueChanged(double value);
    }

    /**
     * Mutates the bound entity: its budget is overwritten with the current parsed input before the
     * entity is returned.
     */
    public UserBudgetBase getBudget() {
        if (this.budget != null) {
            this.budget.setBudget(getInputValue());
            return this.budget;
        }
        return null;
    }

    /**
     * Registers no callbacks and leaves context null, so for non-empty text formatLastMonthExpense
     * hits its catch and returns null.
     */
    public BudgetInputViewModel() {
    }

    /**
     * Returns null for empty or unparseable text. Otherwise the amount is rounded to two places,
     * formatted, and inserted into the last-month expense label.
     */
    public String formatLastMonthExpense(ObservableString amount) {
        String formatText = null;
        if (!TextUtils.isEmpty(amount.get())) {
            try {
                String amountText = MoneyFormatter.format(MoneyFormatter.round(Double.parseDouble(amount.get()), 2));
                formatText = String.format(context.getResources().getString(R.string.label_last_month_expense_format), amountText);
            } catch (Exception e) {
                formatText = null;
            }
        }
        return formatText;
    }

    /**
     * Zero maps to null instead of a formatted zero, matching the clearing of zero text in the
     * input callback; a formatting error also yields null.
     */
    private String formatAmount(double budget) {
        String formated = null;
        if (budget != 0) {
            try {
                formated = MoneyFormatter.format(MoneyFormatter.round(budget, 2));
            } catch (Exception e) {
            }
        }
        return formated;
    }

    private Context context;
    private UserBudgetBase budget;

    public interface ViewProvider {
        AutoFocusEditText getBudgetInputView();
    }

    /**
     * Row holder of view_budget_rv_item; it provides the row's input.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ViewProvider {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public AutoFocusEditText getBudgetInputView() {
            // The view is looked up again on each call instead of being cached.
            return (AutoFocusEditText) itemView.findViewById(R.id.et_budget_input);
        }
    }

    public void setViewProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    /**
     * Returns null until a ViewProvider has been set.
     */
    public EditText getInputView() {
        EditText view = null;
        if (viewProvider != null) {
            view = viewProvider.getBudgetInputView();
        }
        return view;
    }

    public boolean isCatalog() {
        return type.get() == BudgetType.Catelog;
    }

    private ValueListener valueListener;

    /**
     * Strips separators first so formatted text parses; null, empty or non-numeric text yields 0.
     */
    public double getInputValue() {
        String plainText = MoneyFormatter.stripSeparators(inputText.get());
        double value = 0;
        try {
            value = Double.parseDouble(plainText);
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    private ChangeListener changeListener;

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public interface ChangeListener {
        void onChanged(BudgetInputViewModel budgetInputViewModel);
    }

    public void clearInput() {
        // Setting null fires the text callback, which then reports 0 to the ValueListener.
        this.inputText.set(null);
    }

    public void setAmount(double amount) {
        // The text arrives with separators; if the input has the focus, the text callback strips
        // them again.
        this.inputText.set(MoneyFormatter.formatWithSeparators(amount));
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }
}
