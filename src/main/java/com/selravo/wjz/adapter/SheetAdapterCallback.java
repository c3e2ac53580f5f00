package com.selravo.wjz.adapter;

import android.view.ViewGroup;

/**
 * Builds and binds the rows of a SheetAdapter.
 */
public interface SheetAdapterCallback {

    SheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(SheetViewHolder holder, int position);
}
