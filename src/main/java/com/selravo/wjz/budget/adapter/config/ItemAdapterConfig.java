package com.selravo.wjz.budget.adapter.config;

/**
 * The item adapter config under the name the budget overview uses.
 */
public abstract class ItemAdapterConfig<T, V> extends com.selravo.wjz.budget.adapter.binder.ItemAdapterConfig<T, V> {
}
