/*
 * Binds the category bill list screen's model to its one RecyclerView. The items, the item click
 * handler and the item view binder are handed to the RecyclerView adapters once per model. No
 * observable is registered, so later field changes never cause a rebind here.
 */
package com.selravo.wjz.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.RecyclerViewBindingAdapters;
import com.selravo.wjz.budget.viewmodel.CatelogBillListViewModel;

/**
 * Binding of activity_catelog_expense_list: the bills of a category.
 */
public class CatelogExpenseListBinding extends ModelBinding<CatelogBillListViewModel> {

    public final RecyclerView recyclerView;

    public CatelogExpenseListBinding(View root) {
        // Zero registration slots, which matches the empty array that observed() returns.
        super(root, 0);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
    }

    @Override
    protected Object[] observed(CatelogBillListViewModel model) {
        return new Object[0];
    }

    @Override
    protected void onModelSet(CatelogBillListViewModel model) {
        RecyclerViewBindingAdapters.bindItems(recyclerView, model.items);
        RecyclerViewBindingAdapters.bindClickHandler(recyclerView, model.itemClickListener);
        RecyclerViewBindingAdapters.bindItemViewBinder(recyclerView, model.itemConfig);
    }

    @Override
    protected void bind(CatelogBillListViewModel model) {
    }
}
