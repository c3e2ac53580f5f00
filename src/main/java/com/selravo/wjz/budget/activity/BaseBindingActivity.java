package com.selravo.wjz.budget.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.selravo.wjz.BR;
import com.selravo.wjz.activity.Base;

/**
 * A screen whose content is a binding layout: creating it reads the intent, builds the view model
 * and sets the layout as content with the view model bound as its model.
 */
public abstract class BaseBindingActivity<B extends ViewDataBinding, VM> extends Base {

    private B dataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        VM viewModel = initViewModel();
        dataBinding = DataBindingUtil.setContentView(this, getLayoutResId());
        dataBinding.setVariable(BR.model, viewModel);
    }

    /**
     * The content is set from getLayoutResId once the intent is read.
     */
    @Override
    protected int getContentView() {
        return 0;
    }

    protected abstract int getLayoutResId();

    protected abstract VM initViewModel();

    protected void parseIntent() {
    }

    public B getDataBinding() {
        return dataBinding;
    }
}
