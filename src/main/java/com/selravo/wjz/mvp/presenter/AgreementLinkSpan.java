/*
 * Clickable span for the registration agreement text that opens CommonActivity with the terms URL;
 * because LinkSpan is an inner class of the presenter, it is built with presenter.super().
 */
package com.selravo.wjz.mvp.presenter;

import android.view.View;

import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.api.ApiConfig;
import com.selravo.wjz.utils.ActivityNavigator;

class AgreementLinkSpan extends RegisterPresenter.LinkSpan{

    AgreementLinkSpan(RegisterPresenter presenter) {
        presenter.super();
        mPresenter = presenter;
    }

    @Override
    public void onClick(View widget) {
        ActivityNavigator.startActivity(mPresenter.getBaseActivity(),CommonActivity.class,"URL", ApiConfig.termsUrl);
    }

    private final RegisterPresenter mPresenter;
}
