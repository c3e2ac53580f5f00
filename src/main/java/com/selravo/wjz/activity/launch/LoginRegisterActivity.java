/*
 * Entry screen offering login or registration. Each button opens LoginActivity or RegistActivity
 * and reports its own analytics event, without finishing this screen. When opened from the splash
 * screen it starts a launch task of type 1. It has no navigation bar and uses the NULL transition
 * mode.
 */
package com.selravo.wjz.activity.launch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.logic.LaunchLogic;
import com.selravo.wjz.utils.ActivityNavigator;
import com.lanrovan.wjz.analytics.tracker.EventTracker;

/**
 *
 * 登录注册入口页
 */
public class LoginRegisterActivity extends Base {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the splash path, flagged by is_from_splash_act, starts the launch task.
        if(getIntent() != null && getIntent().getBooleanExtra("is_from_splash_act", false))
            new LaunchLogic.Launcher.LaunchBuilder().setType(1).build().start();
    }


    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_login_register;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.NULL;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();

        // The target screen opens before the event is reported, and this screen stays on the stack
        // beneath it.
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(LoginRegisterActivity.this, LoginActivity.class);
                EventTracker.onEvent("RegisterandLoginPage_Login");
            }
        });

        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(LoginRegisterActivity.this, RegistActivity.class);
                EventTracker.onEvent("RegisterandLoginPage_NewUser");
            }
        });
    }

}
