/*
 * Shows the password-recovery form with its account field filled in from the sign-in screen.
 */
package com.selravo.wjz.activity.other;

import android.os.Bundle;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.ui.NavigationBarStyle;

/**
 * Password recovery: opens on the account typed on the sign-in screen (extra "login_account").
 */
public class FindPswdBackActivity extends Base {

    /**
     * When the "login_account" extra is missing, getStringExtra returns null and the account field
     * is left empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((EditText) findViewById(R.id.et_find_account)).setText(getIntent().getStringExtra("login_account"));
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int type) {
        style.setTitle(R.string.forget_password);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find_pswd_back;
    }
}
