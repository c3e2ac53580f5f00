package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Observable;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.selravo.wjz.BR;

/**
 * Base of the hand-written bindings of the budget layouts (the data-binding compiler would
 * generate them from {@code <layout>} files): one variable, {@link BR#model} unless the layout
 * names another; the model's observable fields are watched, and any change binds the views again
 * on the next frame.
 */
public abstract class ModelBinding<T> extends ViewDataBinding {

    protected T model;
    private boolean dirty = true;

    protected ModelBinding(View root, int observedCount) {
        super((DataBindingComponent) null, root, observedCount);
        setRootTag(root);
    }

    /**
     * The model's observables that the views show, one registration each.
     */
    protected abstract Object[] observed(T model);

    /**
     * Binds what is set once for a model: click handlers and adapters.
     */
    protected void onModelSet(T model) {
    }

    protected abstract void bind(T model);

    /**
     * The id of the layout's one variable.
     */
    protected int variableId() {
        return BR.model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object value) {
        if (variableId != variableId()) {
            return false;
        }
        model = (T) value;
        Object[] fields = observed(model);
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] instanceof ObservableList) {
                updateRegistration(i, (ObservableList) fields[i]);
            } else {
                updateRegistration(i, (Observable) fields[i]);
            }
        }
        onModelSet(model);
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        if (model != null) {
            bind(model);
        }
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    protected static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
