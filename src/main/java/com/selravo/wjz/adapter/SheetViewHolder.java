/*
 * Holds one cell's view and its data binding, and turns taps and long presses on the cell into
 * listener calls. Each call carries the item found at the holder's current adapter position. The
 * item is read from the list passed in, so that list must line up with the adapter's positions.
 */
package com.selravo.wjz.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.adapter.listener.SheetItemActionListener;

import java.util.List;

/**
 * Holds one grid cell and its binding, and hands taps and long presses on to the listener with the
 * item at the cell's position.
 */
public class SheetViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private final ViewDataBinding binding;
    private final List<T> items;
    private final SheetItemActionListener<T> listener;

    public SheetViewHolder(View itemView, ViewDataBinding binding, List<T> items, SheetItemActionListener<T> listener) {
        super(itemView);
        this.binding = binding;
        this.items = items;
        this.listener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    /**
     * An unchecked cast: the caller chooses V, and a wrong choice fails with ClassCastException
     * where the result is used.
     */
    public <V extends View> V findView(int id) {
        return (V) itemView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns NO_POSITION while the item is being removed or before layout.
        // Such taps are dropped rather than reading a stale index.
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemClick((ViewGroup) v.getParent(), v, items.get(position), position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = getAdapterPosition();
        // Returns false, leaving the long press unconsumed, when there is no position or when the
        // listener declines it.
        return position != RecyclerView.NO_POSITION
                && listener.onItemLongClick((ViewGroup) v.getParent(), v, items.get(position), position);
    }
}
