/*
 * Displays any list of items in a RecyclerView and hands each item's layout, holder type and extra
 * binding to an ItemAdapterConfig. The layout id the config returns for an item also serves as the
 * view type, so onCreateViewHolder receives a layout id and inflates it with data binding, and
 * onBindViewHolder reads that binding back from the row view. setItems and setEnableItemChanged
 * both call observeItems, which moves the change callback onto the current list or removes it.
 */
package com.selravo.wjz.budget.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selravo.wjz.budget.adapter.binder.ItemAdapterConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows a collection through binding layouts as its ItemAdapterConfig says: each row's binding
 * gets the item, the config's hooks run on the row holder, and a click reports the item. With
 * item changes enabled, changes of an observable item list are shown at once.
 */
public class BudgetItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ItemAdapterConfig config;
    /**
     * Never null: setItems puts an empty list in place of null. It starts as an empty list before
     * the constructor calls setItems.
     */
    private List items = new ArrayList();
    private ItemClickListener clickListener;
    /**
     * Any negative value means no limit, because getItemCount only compares against maxCount when
     * it is zero or more.
     */
    private int maxCount = -1;
    private boolean enableItemChanged;
    /**
     * The list the callback is registered on, kept so the callback can be removed when the list or
     * the flag changes; null when nothing is observed.
     */
    private ObservableList observedItems;

    /**
     * Every event ignores its range and rebinds all rows.
     */
    private final ObservableList.OnListChangedCallback listCallback = new ObservableList.OnListChangedCallback() {
        @Override
        public void onChanged(ObservableList sender) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public BudgetItemAdapter(ItemAdapterConfig config, Collection items) {
        this.config = config;
        // enableItemChanged is still false here, so the initial list is not observed until
        // setEnableItemChanged(true) is called.
        setItems(items);
    }

    public void setItems(Collection items) {
        if (items == null) {
            this.items = new ArrayList();
        } else {
            // A List is kept as the same instance, so later edits to it appear on the next
            // refresh; any other collection is copied into an ArrayList.
            this.items = items instanceof List ? (List) items : new ArrayList(items);
        }
        // The callback is removed from the old list before the new one is registered, so a
        // replaced list no longer triggers refreshes.
        observeItems();
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * At most this many rows are shown; -1 shows all.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    public void setEnableItemChanged(boolean enableItemChanged) {
        this.enableItemChanged = enableItemChanged;
        // This does not call notifyDataSetChanged; rows refresh only when the observed list next
        // changes.
        observeItems();
    }

    private void observeItems() {
        if (observedItems != null) {
            observedItems.removeOnListChangedCallback(listCallback);
        }
        // Observation needs both the flag and an ObservableList; for example, a plain ArrayList
        // with the flag on leaves observedItems null.
        observedItems = enableItemChanged && items instanceof ObservableList ? (ObservableList) items : null;
        if (observedItems != null) {
            observedItems.addOnListChangedCallback(listCallback);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Items that share a layout id therefore share recycled holders.
        return config.getLayoutId(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the row itself; the binding stays
        // linked to the root, which lets getBinding find it when the row is bound.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        // The cast works only when the config's holder type V is a RecyclerView.ViewHolder; any
        // other type throws ClassCastException.
        return (RecyclerView.ViewHolder) config.createHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object item = items.get(position);
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        binding.setVariable(config.getVariableId(item), item);
        // Both hooks run before executePendingBindings, so binding changes they make are applied
        // together with the item variable.
        config.onBindItem(holder, item);
        config.bind(holder, item);
        binding.executePendingBindings();
        // The lambda keeps the item captured at bind time but reads clickListener when the click
        // happens, so a listener set later still applies to rows already bound.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With maxCount 3, five items show 3 rows and two items show 2.
        return maxCount < 0 ? items.size() : Math.min(maxCount, items.size());
    }
}
