package com.selravo.wjz.mvp.base;

import android.content.Context;

/**
 * View side of a budget MVP contract; the presenter attaches itself when it is built.
 */
public interface MvpView<P extends BasePresenter> {

    void onToastShow(CharSequence text);

    void attachPresenter(BasePresenter presenter);

    Context getContext();
}
