package com.selravo.wjz.mvp.presenter;

import android.content.Intent;

import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.mvp.view.RecommendView;

/**
 * Presenter of the launch hub: QQ and WeChat sign-in.
 */
public class RecommendPresenter extends BasePresenter<RecommendView, PresenterModel> {

    public RecommendPresenter(RecommendView view) {
        super(view);
    }

    public void loginWithQQ() {
        BaseAuthPresenter.loginByQq(getBaseActivity());
    }

    public void loginWithWeixin() {
        BaseAuthPresenter.loginByWeixin(getBaseActivity());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No QQ or WeChat sign-in result is handed back through here.
    }
}
