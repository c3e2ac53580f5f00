/*
 * Manages the editable rows of a budget form, where the first row's value serves as the overall
 * budget and rows whose isCatalog() is true hold category budgets. bindBudgetList builds the rows
 * from a bill list, decides how many show before expanding, registers this object as each row's
 * change listener and ties the first row's value to the save button. onChanged then keeps the
 * first row at least as large as the sum of the category rows, and collectBudgets turns the rows
 * into entities for saving. Focus, input, dialogs, toasts and window closing are handed to the
 * host.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.BR;
import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ItemClickListener;
import com.selravo.wjz.budget.adapter.binder.ItemAdapterConfig;
import com.selravo.wjz.budget.contract.MoneyLimits;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.widget.AutoFocusEditText;

import java.util.ArrayList;
import java.util.List;

public class CatelogBudgetViewModel extends BaseBudgetViewModel<UserCatelogBillList> implements BudgetInputViewModel.ChangeListener {

    public static final String TAG = CatelogBudgetViewModel.class.getSimpleName();

    private Context context;

    /**
     * Callbacks the rows and buttons reach; the context is read once in the constructor.
     */
    public interface CatelogBudgetHost {

        Context getContext();

        void hideClearDialog();

        void onWindowClosed();

        void setSaveButtonEnable(boolean enable);

        void onExpandButtonClick();

        void showInput();

        void applyEditText(EditText editText);

        void showToast(int type);
    }

    /**
     * Row 0 is read as the overall budget by getCatelogBudget and onChanged, so the order built in
     * bindBudgetList matters.
     */
    public ObservableArrayList<BudgetInputViewModel> budgetItems = new ObservableArrayList<>();

    public ObservableBoolean hasMoreItems = new ObservableBoolean(false);

    /**
     * Holds the collapsed row count set on bind, or -1 once onExpandClick runs.
     */
    public ObservableInt visibleCount = new ObservableInt();

    public ItemAdapterConfig<BudgetInputViewModel, BudgetInputViewModel.ItemViewHolder> itemConfig =
            new ItemAdapterConfig<BudgetInputViewModel, BudgetInputViewModel.ItemViewHolder>() {
        @Override
        public int getLayoutId(BudgetInputViewModel item) {
            return R.layout.view_budget_rv_item;
        }

        @Override
        public int getVariableId(BudgetInputViewModel item) {
            return BR.model;
        }

        @Override
        public void onBindItem(BudgetInputViewModel.ItemViewHolder holder, BudgetInputViewModel item) {
            // Each bound input is tagged with its row, and the holder is given to the row as its
            // view provider.
            AutoFocusEditText budgetInputView = holder.getBudgetInputView();
            if (budgetInputView != null) {
                budgetInputView.setTag(item);
                // a focused input is handed to the host and the other items are deselected
                budgetInputView.setOnFocusRequestListener(editText -> {
                    if (host != null) {
                        host.applyEditText(editText);
                        host.showInput();
                    }
                    deselectOthers(item);
                });
            }
            item.setViewProvider(holder);
        }
    };

    public ItemClickListener<BudgetInputViewModel> itemClickListener = new ItemClickListener<BudgetInputViewModel>() {
        @Override
        public void onItemClick(BudgetInputViewModel item) {
            // Marks this row focused and hands its input to the host, but, unlike the
            // focus-request path, leaves other rows' focus flags as they are.
            item.isFocused.set(true);
            if (host != null) {
                host.applyEditText(item.getInputView());
                host.showInput();
            }
        }
    };

    CatelogBudgetHost host;

    public CatelogBudgetViewModel(CatelogBudgetHost host) {
        this.host = host;
        this.context = this.host.getContext();
    }

    private void deselectOthers(BudgetInputViewModel selected) {
        for (BudgetInputViewModel item : budgetItems) {
            if (item != selected) {
                item.isFocused.set(false);
            }
        }
    }

    public void onExpandClick(View view) {
        visibleCount.set(-1);
        hasMoreItems.set(false);
        if (host != null) {
            host.onExpandButtonClick();
        }
    }

    public void bindBudgetList(UserCatelogBillList budgetList) {
        if (budgetList != null) {
            // Rows are rebuilt from scratch on each bind, so previous rows and their listeners are
            // dropped; a null list leaves the current rows untouched.
            budgetItems.clear();
            // Each row's visible flag is true only with at least 10 bills, e.g. 9 bills turns it
            // off on every row.
            boolean showLastMonthExpense = budgetList.getBillCount() >= 10;
            if (budgetList.getBudgetList() != null) {
                for (UserBudgetBase budgetBase : budgetList.getBudgetList()) {
                    BudgetInputViewModel budgetViewModel = new BudgetInputViewModel(context);
                    budgetViewModel.bindBudget(budgetBase);
                    budgetViewModel.visible.set(showLastMonthExpense);
                    budgetViewModel.setChangeListener(this);
                    budgetItems.add(budgetViewModel);
                }
            }

            int catelogBudgetCount = budgetList.getCount_catelog_budget();

            // at most six rows; all six when there is no category budget yet
            int showCount = Math.min(6, budgetList.getCount_catelog_budget() + 1);

            if(catelogBudgetCount==0){
                showCount = 6;
            }

            // Examples: 2 category budgets give min(6, 3) = 3 rows, 8 give 6, and 0 also gives 6.
            visibleCount.set(showCount);

            // With 10 rows and 3 shown, hasMoreItems becomes true.
            if (budgetItems.size() > showCount) {
                hasMoreItems.set(true);
            } else {
                hasMoreItems.set(false);
            }

            if (budgetItems.size() > 0) {

                BudgetInputViewModel budgetInputViewModel = budgetItems.get(0);

                if (budgetItems.size() > 0) {
                }

                if (budgetInputViewModel != null) {
                    // Only the first row drives the save button; the direct call right after sets
                    // the button from its bound value without waiting for an edit.
                    budgetInputViewModel.setValueListener(new BudgetInputViewModel.ValueListener() {
                        @Override
                        public void onValueChanged(double value) {
                            updateSaveButton(value);
                        }
                    });
                    updateSaveButton(budgetInputViewModel.getInputValue());
                }
            }
        }
    }

    private void updateSaveButton(double value) {

        if (host != null) {
            // Strictly positive enables saving, so 0 or a negative value disables it.
            if (value > 0) {
                host.setSaveButtonEnable(true);
            } else {
                host.setSaveButtonEnable(false);
            }
        }

    }

    /**
     * Rows or budgets that are null are skipped, and no rows yield an empty list.
     */
    public List<UserBudgetEntity> collectBudgets() {
        List<UserBudgetEntity> budgetList = new ArrayList<>();
        if (budgetItems != null && budgetItems.size() > 0) {
            for (BudgetInputViewModel inputViewModel : budgetItems) {
                if (inputViewModel != null) {
                    UserBudgetBase budget = inputViewModel.getBudget();
                    if (budget != null) {
                        budgetList.add(budget.convert2Entity());
                    }
                }
            }
        }
        return budgetList;
    }

    public void onClearClick(View view) {
        // Every row is cleared, including the first, before the dialog is hidden.
        for (BudgetInputViewModel inputViewModel : budgetItems) {
            inputViewModel.clearInput();
        }
        if (host != null) {
            host.hideClearDialog();
        }
    }

    public void onCancelClick(View view) {
        if (host != null) {
            host.hideClearDialog();
        }
    }

    @Override
    public void onChanged(BudgetInputViewModel inputViewModel) {
        // Both values are read before any input is cleared. Example: first row 500 and category
        // rows 200 and 400 give 600; editing a category row raises the first row to 600 unless 600
        // exceeds MoneyLimits.MAX_AMOUNT, which clears that row and shows toast 1; editing a
        // non-category row so the first row stays below the sum shows toast 2 and clears it. Needs
        // at least one row, since row 0 is read.
        final boolean isCatalog = inputViewModel.isCatalog();
        final double catelogBudget = getCatelogBudget();
        double totalBudget = sumCatalogBudgets();
        if (isCatalog) {
            BudgetInputViewModel catelogBudgetViewModel = budgetItems.get(0);

            if (totalBudget > MoneyLimits.MAX_AMOUNT) {
                inputViewModel.clearInput();
                if (host != null) {
                    host.showToast(1);
                }
            } else if (totalBudget>catelogBudget)  {
                catelogBudgetViewModel.setAmount(totalBudget);
            }
        } else {
            if (catelogBudget < totalBudget) {
                if (host != null) {
                    host.showToast(2);
                }
                inputViewModel.clearInput();
            }
        }
    }

    /**
     * Same comparison as onChanged without clearing anything: first row 1000 with categories
     * summing to 900 returns true, 1100 returns false with toast 2.
     */
    public boolean isTotalWithinLimit() {
        final double catelogBudget = getCatelogBudget();
        double totalBudget = sumCatalogBudgets();

        if (totalBudget > catelogBudget) {
            if (host != null) {
                host.showToast(2);
            }
            return false;
        }
        return true;
    }

    /**
     * Throws IndexOutOfBoundsException when there are no rows.
     */
    private double getCatelogBudget() {
        BudgetInputViewModel catelogBudgetViewModel = budgetItems.get(0);
        return catelogBudgetViewModel.getInputValue();
    }

    /**
     * Only rows whose isCatalog() is true are added; others contribute nothing.
     */
    private double sumCatalogBudgets() {
        double totalBudget = 0;
        for (int i = 0; i < budgetItems.size(); i++) {
            BudgetInputViewModel inputViewModel = budgetItems.get(i);
            if (!inputViewModel.isCatalog()) {
                continue;
            }
            totalBudget += inputViewModel.getInputValue();
        }
        return totalBudget;
    }

    public void notifyWindowClosed() {
        if (host != null) {
            host.onWindowClosed();
        }
    }

    /**
     * Returns -1 for no rows, but when rows exist and none is focused it returns the row count,
     * e.g. 4 rows give 4, so a result equal to the size means nothing is focused.
     */
    public int findFirstFocusedIndex() {
        if (budgetItems == null || budgetItems.size() == 0) {
            return -1;
        }

        int i = 0;
        for (BudgetInputViewModel budget : budgetItems) {
            if (budget.isFocused.get()) {
                return i;
            }
            i++;
        }
        return i;
    }
}
