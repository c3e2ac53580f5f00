/*
 * A generic RecyclerView adapter that takes its item count from a list the caller owns and hands
 * both creating and binding of holders to a SheetAdapterCallback. It never changes the list
 * itself. Callers change the list first, then call the matching notify wrapper with the affected
 * position.
 */
package com.selravo.wjz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Grid adapter over a list the caller owns; the callback makes and binds the holders.
 */
public class SheetAdapter<T> extends RecyclerView.Adapter<SheetViewHolder> {

    /**
     * Kept by reference, not copied, so getItemCount always reads the list's current size.
     */
    private final List<T> items;
    private final SheetAdapterCallback callback;

    public SheetAdapter(List<T> items, SheetAdapterCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public SheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return callback.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SheetViewHolder holder, int position) {
        callback.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Call only after the item is already in the list at position. This method just reports the
     * insertion to the view.
     */
    public void insertItem(int position) {
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        notifyItemRemoved(position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
