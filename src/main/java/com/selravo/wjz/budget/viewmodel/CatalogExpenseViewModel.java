/*
 * Presents a month's category budgets: totals, the remaining share, per-category rows, a spending
 * forecast and a new-month prompt, with results pushed to a Listener. bindCatalogList fills the
 * totals, progress and hint from the sheet figures and rebuilds the row list. It then compares the
 * budget month with the current month to toggle the modify menu and report a window status.
 * bindSheetForecast builds the sheet row and a forecast text from the days and cash left, and
 * bindNewMonthPrompt shows or hides the prompt based on a stored record. The Listener supplies the
 * Context in the constructor and the menu view model, and it receives row clicks, menu clicks and
 * open-new-month clicks.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Color;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ItemClickListener;
import com.selravo.wjz.budget.adapter.binder.ItemAdapterConfig;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;
import com.lanrovan.wjz.common.log.Logger;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.List;

/**
 * 预算分类支出信息
 */
public class CatalogExpenseViewModel extends BaseBudgetViewModel<UserCatelogExpenseList> implements MenuItemViewModel.MenuListener {
    private static final String TAG = CatalogExpenseViewModel.class.getSimpleName();

    public ObservableDouble totalBudget = new ObservableDouble();
    public ObservableDouble totalExpense = new ObservableDouble();
    public ObservableString totalBudgetText = new ObservableString();
    public ObservableString totalExpenseText = new ObservableString();
    public ObservableString balanceText = new ObservableString();
    public ObservableString hintText = new ObservableString();
    /**
     * Remaining share of the budget in thousandths, as computed in bindCatalogList.
     */
    public ObservableInt progress = new ObservableInt();
    public ObservableArrayList<ExpenseItemViewModel> items = new ObservableArrayList<>();
    public ObservableBoolean noExpense = new ObservableBoolean();
    public ObservableBoolean loadingVisible = new ObservableBoolean(false);
    public ObservableString forecastText = new ObservableString();
    public ObservableBoolean emptyVisible = new ObservableBoolean(true);
    public ObservableBoolean newMonthVisible = new ObservableBoolean(false);
    public ObservableString newMonthText = new ObservableString();
    public ObservableField<SheetItemViewModel> sheetItems = new ObservableField<>();
    public StatusViewModel statusVM = new StatusViewModel();
    /**
     * Grey while within budget; bindCatalogList switches it to red once spending passes the
     * budget.
     */
    public ObservableInt hintColor = new ObservableInt(Color.parseColor("#999999"));

    public CatalogExpenseViewModel(Listener listener) {
        this.listener = listener;
        context = this.listener.getContext();
    }

    /**
     * Does nothing for null input. Totals are stored rounded to two places for display, while
     * progress and the status flags use the unrounded figures.
     */
    public void bindCatalogList(UserCatelogExpenseList budget) {
        if (budget != null) {
            double bgValue = budget.getSheet_total_budget();
            double expenseValue = budget.getSheet_total_expense();
            totalBudget.set(MoneyFormatter.round(bgValue, 2));
            totalExpense.set(MoneyFormatter.round(expenseValue, 2));
            totalBudgetText.set(getTotalBudgetText());
            totalExpenseText.set(getTotalExpenseText());
            balanceText.set(getBalanceText());
            int progressValue = 0;
            if (expenseValue <= bgValue) {
                // Remaining budget in thousandths: a budget of 1000 with 250 spent gives 750 /
                // 1000 * 1000 = 750.
                double leftShare = (bgValue - expenseValue) / (float) bgValue * 1000;
                // A positive share under one thousandth would truncate to 0, so it is raised to 1
                // to keep a sliver visible; for example, a budget of 10000 with 9999.5 spent gives
                // 0.05, which is shown as 1.
                if (leftShare > 0 && leftShare < 1) {
                    progressValue = 1;
                } else {
                    progressValue = (int) leftShare;
                }
                hintText.set(context.getResources().getString(R.string.hint_budget_left));
                hintColor.set(Color.parseColor("#999999"));
            } else {
                // Over budget: the hint switches to the over-step text in red, and the progress
                // drops to 0.
                hintText.set(context.getResources().getString(R.string.hint_budget_over_step));
                hintColor.set(Color.parseColor("#FF5A5B"));
                progressValue = 0;
            }
            progress.set(progressValue);
            // Rows are rebuilt from scratch on each bind, one ExpenseItemViewModel per entry, and
            // the listener is told afterwards so the list can refresh.
            items.clear();
            List<UserBudgetBase> list = budget.getBudgetList();
            if (list != null && list.size() > 0) {
                emptyVisible.set(false);
                for (UserBudgetBase item : list) {
                    ExpenseItemViewModel viewModel = new ExpenseItemViewModel(context);
                    viewModel.bindBudget(item);
                    items.add(viewModel);
                }
            } else {
                emptyVisible.set(true);
            }
            // Zero or negative spending both count as no expense.
            noExpense.set(expenseValue <= 0);
            if (this.listener != null) {
                this.listener.onRecyclerViewDataSetChanged();
            }
            // The budget time is a yyyyMM string. Its parsed value is compared with the current
            // month for the overdue flag and for the window status below.
            long budgetMonth = DateUtils.parse(budget.getBudget_time(), "yyyyMM");
            long curMonth = DateUtils.currentMonth();
            statusVM.setOverdue(curMonth > budgetMonth);
            statusVM.setWithinBudget(bgValue >= expenseValue);
            // window status: 0 normal, 1 overdue, 2 empty, 3 overdue and empty
            int status = 0;
            // When the current month is past the parsed budget month, the modify menu is hidden and
            // the listener is asked to query the current month's budget. The status then reports
            // 1, or 3 when the list is empty.
            if (curMonth > budgetMonth) {
                if (listener != null) {
                    MenuItemViewModel menuItemViewModel = listener.getMenuItemVM();
                    if (menuItemViewModel != null) {
                        menuItemViewModel.setVisible(false);
                    }
                    listener.onQueryCurrentMonthBudget();
                }
                status = emptyVisible.get() ? 3 : 1;
            } else {
                // In the current or a later month the modify menu is shown again.
                MenuItemViewModel menuItemViewModel = listener.getMenuItemVM();
                if (menuItemViewModel != null) {
                    menuItemViewModel.setVisible(true);
                }
                status = emptyVisible.get() ? 2 : 0;
            }
            if (listener != null) {
                listener.onWindowStatusNotify(status);
            }
        }
    }

    /**
     * The prompt shows when no record exists or its status is -1; any other status hides it. The
     * text always names the current month, whatever the record holds.
     */
    public void bindNewMonthPrompt(UserBudgetDb userBudgetDb) {
        String time = DateUtils.formatDate(System.currentTimeMillis());
        if (userBudgetDb == null) {
            newMonthVisible.set(true);
        } else {
            int status = userBudgetDb.getStatus();
            if (status == -1) {//显示
                newMonthVisible.set(true);
            } else {//不显示
                newMonthVisible.set(false);
            }
        }
        newMonthText.set(context.getResources().getString(R.string.format_open_new_month_budget, DateUtils.monthLabel(DateUtils.reformat(time, "yyyyMM", "MM月"))));
    }

    /**
     * Formats the rounded total expense into its label; any failure gives null.
     */
    public String getTotalExpenseText() {
        String text = null;
        try {
            double value = totalExpense.get();
            text = String.format(context.getResources().getString(R.string.format_total_expense), MoneyFormatter.format(value));
        } catch (Exception e) {

        }
        return text;
    }

    /**
     * Formats the rounded total budget into its label; any failure gives null.
     */
    public String getTotalBudgetText() {
        String text = null;
        try {
            double value = totalBudget.get();
            text = String.format(context.getResources().getString(R.string.format_total_budget), MoneyFormatter.format(value));
        } catch (Exception e) {

        }
        return text;
    }

    /**
     * Uses the absolute difference, so overspending also shows a positive amount: a budget of 500
     * with 620 spent gives 120, and hintText tells the two cases apart.
     */
    public String getBalanceText() {
        String text = null;
        try {
            text = MoneyFormatter.format(Math.abs(totalBudget.get() - totalExpense.get()));
        } catch (Exception e) {

        }
        return text;
    }

    /**
     * Every row uses the same layout and reports the same span size.
     */
    public ItemAdapterConfig<ExpenseItemViewModel, ExpenseItemViewModel.ItemHolder> itemAdapterConfig = new ItemAdapterConfig<ExpenseItemViewModel, ExpenseItemViewModel.ItemHolder>() {


        @Override
        public int getLayoutId(ExpenseItemViewModel item) {
            return R.layout.view_expense_rv_item;
        }

        @Override
        public void bind(ExpenseItemViewModel.ItemHolder holder, ExpenseItemViewModel item) {
        }

        @Override
        public int getSpanSize(ExpenseItemViewModel item) {
            return 10;
        }

    };

    /**
     * A row click is logged and passed on to the listener as the row's budget entity.
     */
    public ItemClickListener<ExpenseItemViewModel> itemClickListener = new ItemClickListener<ExpenseItemViewModel>() {
        @Override
        public void onItemClick(ExpenseItemViewModel item) {
            Logger.tag(TAG).info("==> onItem click");
            if (listener != null) {
                listener.onCatelogItemClick(item.getBudget());
            }
        }
    };

    private Context context;

    /**
     * The menu click starts budget modification through the listener.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onBudgetModifyMenuClick();
        }
    }

    /**
     * Ignored for null input. With no listener, the forecast is cleared and no sheet row is built.
     */
    public void bindSheetForecast(SheetExpenseList sheetExpenseList) {
        if (sheetExpenseList != null) {
            if (listener != null) {
                SheetItemViewModel viewModel = new SheetItemViewModel(context);
                viewModel.bindSheet(sheetExpenseList);
                sheetItems.set(viewModel);
                String time = sheetExpenseList.getBudget_time();
                // Days left and budget left: total_days 30 with jz_days 18, and a sheet budget of
                // 3000 with 1800 current cash, give 12 days and 1200.
                int lastDays = sheetExpenseList.getTotal_days() - sheetExpenseList.getJz_days();
                double lastExpense = sheetExpenseList.getSheet_budget() - sheetExpenseList.getCurrent_total_cash();
                if (lastDays > 0) {
                    if (lastExpense >= 0) {//还有多少预算
                        String format = String.format(context.getResources().getString(R.string.format_expense_forecast),
                                lastDays, MoneyFormatter.format(MoneyFormatter.round(lastExpense / lastDays, 2)));
                        forecastText.set(format);
                    } else {
                        // Overspent with days still remaining: the overspent amount is shown as a
                        // positive figure together with the day count.
                        String format = context.getResources().getString(R.string.format_budget_over_step, lastDays,
                                MoneyFormatter.format(MoneyFormatter.round(Math.abs(lastExpense), 2)));
                        forecastText.set(format);
                    }
                } else {
                    // With no days left, a month that is not yet over gets a last-day success or
                    // failure message; once the month is over, the forecast is cleared.
                    if (!DateUtils.isMonthOver(time)) {
                        if (lastExpense >= 0) {
                            String format = context.getResources().getString(R.string.label_budget_will_success_last_day);
                            forecastText.set(format);
                        } else {
                            String format = context.getResources().getString(R.string.format_budget_failure_last_day, MoneyFormatter.format(MoneyFormatter.round(Math.abs(lastExpense), 2)));
                            forecastText.set(format);
                        }
                    } else {
                        forecastText.set(null);
                    }
                }
            } else {
                forecastText.set(null);
            }
        }
    }

    public void onOpenNewClick(View view) {
        if (listener != null) {
            // Passes the current time in the DateUtils.formatDate form, the same form that
            // bindNewMonthPrompt reformats into its month label.
            listener.onOpenNewButtonClick(DateUtils.formatDate(System.currentTimeMillis()));
        }
    }

    private Listener listener;

    public interface Listener {

        void onCatelogItemClick(UserBudgetBase budgetBase);

        void onOpenNewButtonClick(String time);

        void onBudgetModifyMenuClick();

        Context getContext();

        void onQueryCurrentMonthBudget();

        void onRecyclerViewDataSetChanged();

        void onWindowStatusNotify(int status);

        MenuItemViewModel getMenuItemVM();
    }
}
