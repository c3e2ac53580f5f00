/*
 * Binds the budget input section. The RecyclerView gets its items, click handler and item binder
 * once per model, and the expand, confirm-clear and cancel views call the model's handlers. Only
 * the expand visibility and the number of visible rows are rebound, when hasMoreItems or
 * visibleCount change.
 */
package com.selravo.wjz.databinding;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.RecyclerViewBindingAdapters;
import com.selravo.wjz.budget.viewmodel.CatelogBudgetViewModel;

/**
 * Binding of view_budget_entry: the budget input rows (the first ones until expanded) with
 * expand, clear and its confirmation.
 */
public class ViewBudgetEntryBinding extends ModelBinding<CatelogBudgetViewModel> {

    public final RecyclerView budgetList;
    public final View expand;
    public final View clearConfirm;
    public final View clearCancel;

    public ViewBudgetEntryBinding(View root) {
        super(root, 2);
        budgetList = (RecyclerView) root.findViewById(R.id.rv_budget);
        // The layout manager is set at construction, before onModelSet attaches any items, so the
        // list can lay out as soon as it has data.
        budgetList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        expand = root.findViewById(R.id.tv_expand);
        clearConfirm = root.findViewById(R.id.tv_clear_confirm);
        clearCancel = root.findViewById(R.id.tv_clear_cancel);
    }

    @Override
    protected Object[] observed(CatelogBudgetViewModel model) {
        return new Object[]{model.hasMoreItems, model.visibleCount};
    }

    @Override
    protected void onModelSet(CatelogBudgetViewModel model) {
        RecyclerViewBindingAdapters.bindItems(budgetList, model.budgetItems);
        RecyclerViewBindingAdapters.bindClickHandler(budgetList, model.itemClickListener);
        RecyclerViewBindingAdapters.bindEnableItemChanged(budgetList, true);
        RecyclerViewBindingAdapters.bindItemViewBinder(budgetList, model.itemConfig);
        // Method references pass the clicked View straight to the model's handlers.
        expand.setOnClickListener(model::onExpandClick);
        clearConfirm.setOnClickListener(model::onClearClick);
        clearCancel.setOnClickListener(model::onCancelClick);
    }

    @Override
    protected void bind(CatelogBudgetViewModel model) {
        show(expand, model.hasMoreItems.get());
        // Caps how many of budgetItems the list shows. The items themselves are bound only once,
        // in onModelSet.
        RecyclerViewBindingAdapters.bindMaxCount(budgetList, model.visibleCount.get());
    }
}
