/*
 * Lets layouts give a RecyclerView its items, click handler, max count and item-changed flag in
 * any order relative to creating its BudgetItemAdapter. Each setter hands its value to the adapter
 * if one is attached, or otherwise parks it in a view tag (-123, -124, -126, -127).
 * bindItemViewBinder builds a new adapter from whatever tags are present and attaches it. Values
 * bound after that go straight to the adapter.
 */
package com.selravo.wjz.budget.binding;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.selravo.wjz.budget.adapter.ItemClickListener;
import com.selravo.wjz.budget.adapter.BudgetItemAdapter;
import com.selravo.wjz.budget.adapter.binder.ItemAdapterConfig;

import java.util.Collection;

public class RecyclerViewBindingAdapters {

    @BindingAdapter({"rv_items"})
    public static void bindItems(RecyclerView view, Collection items) {
        BudgetItemAdapter adapter = (BudgetItemAdapter) view.getAdapter();
        if (adapter != null) {
            adapter.setItems(items);
        } else {
            view.setTag(-123, items);
        }
    }

    @BindingAdapter({"rv_clickHandler"})
    public static <T> void bindClickHandler(RecyclerView view, ItemClickListener<T> clickListener) {
        BudgetItemAdapter adapter = (BudgetItemAdapter) view.getAdapter();
        if (adapter != null) {
            adapter.setClickListener(clickListener);
        } else {
            view.setTag(-124, clickListener);
        }
    }

    @BindingAdapter({"rv_itemViewBinder"})
    public static <T, V> void bindItemViewBinder(RecyclerView view, ItemAdapterConfig<T, V> itemAdapterConfig) {
        // Reads the values parked by the other adapters. A null item collection or tag simply
        // means that attribute was not bound before this call.
        Collection items = (Collection) view.getTag(-123);
        ItemClickListener clickListener = (ItemClickListener) view.getTag(-124);
        Object count = view.getTag(-126);
        BudgetItemAdapter adapter = new BudgetItemAdapter(itemAdapterConfig, items);
        Object enableItemChanged = view.getTag(-127);
        // A tag value that is not a Boolean fails the cast; the error is printed and the adapter
        // keeps its default.
        if(enableItemChanged!=null) {
            try {
                adapter.setEnableItemChanged((Boolean) enableItemChanged);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(null != count){
            adapter.setMaxCount((Integer) count);
        }
        if(null != clickListener){
            adapter.setClickListener(clickListener);
        }
        view.setAdapter(adapter);
    }


    @BindingAdapter({"rv_maxCount"})
    public static void bindMaxCount(RecyclerView view, int maxCount){

        BudgetItemAdapter adapter = (BudgetItemAdapter) view.getAdapter();
        if (adapter != null) {
            adapter.setMaxCount(maxCount);
        } else {
            view.setTag(-126, maxCount);
        }
    }


    @BindingAdapter({"rv_enable_item_changed"})
    public static void bindEnableItemChanged(RecyclerView view, boolean enableItemChanged){

        BudgetItemAdapter adapter = (BudgetItemAdapter) view.getAdapter();
        if (adapter != null) {
            adapter.setEnableItemChanged(enableItemChanged);
        } else {
            view.setTag(-127, enableItemChanged);
        }
    }
}
