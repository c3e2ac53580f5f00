package com.selravo.wjz.budget.adapter.binder;

import android.view.View;

import com.selravo.wjz.BR;

import java.lang.reflect.ParameterizedType;

/**
 * How a BudgetItemAdapter shows items of type T: the row layout, the binding variable the item
 * goes into, and hooks on the row holder V. V is the holder type named by the subclass; it has a
 * public constructor taking the row view.
 */
public abstract class ItemAdapterConfig<T, V> {

    public abstract int getLayoutId(T item);

    /**
     * Binding variable id of the item in its row layout.
     */
    public int getVariableId(T item) {
        return BR.model;
    }

    public void onBindItem(V holder, T item) {
    }

    public void bind(V holder, T item) {
    }

    public int getSpanSize(T item) {
        return 1;
    }

    /**
     * Builds the holder type the subclass names as V around a row view.
     */
    @SuppressWarnings("unchecked")
    public V createHolder(View itemView) {
        Class<?> type = getClass();
        while (!(type.getGenericSuperclass() instanceof ParameterizedType)) {
            type = type.getSuperclass();
        }
        Class<?> holderType = (Class<?>) ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            return (V) holderType.getConstructor(View.class).newInstance(itemView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
