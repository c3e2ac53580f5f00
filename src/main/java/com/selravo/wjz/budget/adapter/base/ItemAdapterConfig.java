package com.selravo.wjz.budget.adapter.base;

/**
 * The item adapter config under the name the budget entry uses.
 */
public abstract class ItemAdapterConfig<T, V> extends com.selravo.wjz.budget.adapter.binder.ItemAdapterConfig<T, V> {
}
