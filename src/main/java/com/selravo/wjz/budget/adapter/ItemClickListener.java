package com.selravo.wjz.budget.adapter;

/**
 * Click on one row of a budget list.
 */
public interface ItemClickListener<T> {
    void onItemClick(T item);
}
