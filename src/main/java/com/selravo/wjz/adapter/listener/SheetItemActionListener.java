package com.selravo.wjz.adapter.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Taps and long presses on one item of a list.
 */
public interface SheetItemActionListener<T> {

    void onItemClick(ViewGroup parent, View v, T item, int position);

    boolean onItemLongClick(ViewGroup parent, View v, T item, int position);
}
