/*
 * Clickable span for the privacy text that opens CommonActivity with the privacy URL; like the
 * agreement span, it needs presenter.super() because LinkSpan is a non-static inner class.
 */
package com.selravo.wjz.mvp.presenter;

import android.view.View;

import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.api.ApiConfig;
import com.selravo.wjz.utils.ActivityNavigator;

class PrivacyLinkSpan extends RegisterPresenter.LinkSpan{

    PrivacyLinkSpan(RegisterPresenter presenter) {
        presenter.super();
        mPresenter = presenter;
    }

    @Override
    public void onClick(View widget) {
        ActivityNavigator.startActivity(mPresenter.getBaseActivity(),CommonActivity.class,"URL",ApiConfig.privacyUrl);
    }

    private final RegisterPresenter mPresenter;
}
