/*
 * Entry screen offering register, login and QQ or Weixin sign-in. Register and login leave for
 * RegistActivity or LoginActivity through ActivityNavigator with a Direct_down flag, after setting
 * the application's second-run flag and unregistering from the default EventBus. The two social
 * buttons and any activity result are handed to RecommendPresenter.
 */
package com.selravo.wjz.activity.launch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.mvp.view.RecommendView;
import com.selravo.wjz.mvp.presenter.RecommendPresenter;
import com.selravo.wjz.utils.ActivityNavigator;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RecommendActivity extends Base implements View.OnClickListener, RecommendView {

    private RecommendPresenter mPresenter ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and handed to Base before ActivityNavigator.attach and the
        // click wiring, so every click handler below finds mPresenter set.
        mPresenter = new RecommendPresenter(this);
        setPresenter(mPresenter);
        ActivityNavigator.attach(this);

        findViewById(R.id.tv_login_id).setOnClickListener(this);
        findViewById(R.id.tv_regist_id).setOnClickListener(this);
        findViewById(R.id.btn_qq_login).setOnClickListener(this);
        findViewById(R.id.btn_weixin_login).setOnClickListener(this);
    }

    @Override
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId) ;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_recommend;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_regist_id:
                // Only the register and login branches unregister; the QQ and Weixin branches stay
                // on this screen and keep the registration.
                EventBus.getDefault().unregister(this);
                RegistClick();
                break ;
            case R.id.tv_login_id:
                EventBus.getDefault().unregister(this);
                LoginClick();
                break ;

            case R.id.btn_qq_login:
                mPresenter.loginWithQQ();
                break ;

            case R.id.btn_weixin_login:
                mPresenter.loginWithWeixin();
                break ;

            default:break;
        }
    }

    private void RegistClick() {
        MyApplication.getInstance().isSecondRunFlag = true ;
        HashMap<String,Object> map = new HashMap<>() ;
        // RegistActivity reads Direct_down as true to use the bottom transition, turn off
        // swipe-back and hide its back icon.
        map.put("Direct_down",true) ;
        ActivityNavigator.startActivity(this,RegistActivity.class,map);
    }

    private void LoginClick() {
        MyApplication.getInstance().isSecondRunFlag = true ;
        HashMap<String,Object> map = new HashMap<>() ;
        map.put("Direct_down",true) ;
        ActivityNavigator.startActivity(this,LoginActivity.class,map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the presenter only; super is not called.
        mPresenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }



}
