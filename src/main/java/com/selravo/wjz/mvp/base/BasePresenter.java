package com.selravo.wjz.mvp.base;

/**
 * Presenter side of a budget MVP contract: V is the view it pushes results into, M the model it
 * loads from.
 */
public interface BasePresenter<V extends MvpView, M extends MvpModel> {
}
