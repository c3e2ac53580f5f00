/*
 * Binds the monthly budget overview: totals, balance, the hint and its colour, circular progress,
 * forecast, line chart, the empty label, the new-month prompt and the achieved or failed status.
 * The category list and the new-month click are wired once in onModelSet. The thirteen
 * observables, including two on the nested status model, are registered so that any change reruns
 * bind(). bind() then rewrites every view from the current values.
 */
package com.selravo.wjz.databinding;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.RecyclerViewBindingAdapters;
import com.selravo.wjz.budget.binding.WidgetBindingAdapters;
import com.selravo.wjz.budget.chart.SuitLineView;
import com.selravo.wjz.budget.viewmodel.CatalogExpenseViewModel;
import com.selravo.wjz.budget.widget.CircleProgressBar;

/**
 * Binding of view_budget_overview: a month's total budget, expense, balance and progress, the
 * forecast and its chart, the category rows and the new-month prompt.
 */
public class ViewBudgetOverviewBinding extends ModelBinding<CatalogExpenseViewModel> {

    public final TextView totalBudget;
    public final TextView totalExpense;
    public final TextView balance;
    public final TextView hint;
    public final TextView status;
    public final TextView forecast;
    public final TextView newMonthText;
    public final View newMonth;
    public final View empty;
    public final CircleProgressBar progress;
    public final SuitLineView chart;
    public final RecyclerView expenseList;

    public ViewBudgetOverviewBinding(View root) {
        // Thirteen slots, so observed() must keep returning exactly thirteen fields in a fixed
        // order.
        super(root, 13);
        totalBudget = (TextView) root.findViewById(R.id.tv_total_budget);
        totalExpense = (TextView) root.findViewById(R.id.tv_total_expense);
        balance = (TextView) root.findViewById(R.id.tv_balance);
        hint = (TextView) root.findViewById(R.id.tv_hint);
        status = (TextView) root.findViewById(R.id.tv_status);
        forecast = (TextView) root.findViewById(R.id.tv_forecast);
        newMonthText = (TextView) root.findViewById(R.id.tv_new_month);
        newMonth = root.findViewById(R.id.ll_new_month);
        empty = root.findViewById(R.id.tv_empty);
        progress = (CircleProgressBar) root.findViewById(R.id.cpb_progress);
        chart = (SuitLineView) root.findViewById(R.id.slv_chart);
        expenseList = (RecyclerView) root.findViewById(R.id.rv_expense);
        expenseList.setLayoutManager(new LinearLayoutManager(root.getContext()));
    }

    @Override
    protected Object[] observed(CatalogExpenseViewModel model) {
        return new Object[]{model.totalBudgetText, model.totalExpenseText, model.balanceText, model.hintText,
                model.hintColor, model.progress, model.forecastText, model.emptyVisible, model.newMonthVisible,
                model.newMonthText, model.sheetItems, model.statusVM.overdue, model.statusVM.withinBudget};
    }

    @Override
    protected void onModelSet(CatalogExpenseViewModel model) {
        RecyclerViewBindingAdapters.bindItems(expenseList, model.items);
        RecyclerViewBindingAdapters.bindClickHandler(expenseList, model.itemClickListener);
        RecyclerViewBindingAdapters.bindItemViewBinder(expenseList, model.itemAdapterConfig);
        // Only the prompt's text is clickable, not the whole prompt row; a click calls the model's
        // handler.
        newMonthText.setOnClickListener(model::onOpenNewClick);
    }

    @Override
    protected void bind(CatalogExpenseViewModel model) {
        totalBudget.setText(model.totalBudgetText.get());
        totalExpense.setText(model.totalExpenseText.get());
        balance.setText(model.balanceText.get());
        hint.setText(model.hintText.get());
        // hintColor goes straight to setTextColor, so it must hold a colour value, not a resource
        // id.
        hint.setTextColor(model.hintColor.get());
        WidgetBindingAdapters.bindCircleProgress(progress, model.progress.get());
        forecast.setText(model.forecastText.get());
        // The forecast is hidden only when its text is null; an empty string still leaves the view
        // shown.
        show(forecast, model.forecastText.get() != null);
        // sheetItems is observed, so new chart data redraws the lines through this call on the
        // next rebind.
        WidgetBindingAdapters.bindSuitLineLines(chart, model.sheetItems.get());
        show(empty, model.emptyVisible.get());
        show(newMonth, model.newMonthVisible.get());
        newMonthText.setText(model.newMonthText.get());
        // The status label appears only when overdue is true. withinBudget then picks its text:
        // for example, withinBudget false gives the failed label.
        show(status, model.statusVM.overdue.get());
        status.setText(model.statusVM.withinBudget.get() ? R.string.label_budget_achieved : R.string.label_budget_failed);
    }
}
