package com.selravo.wjz.activity.setting;

import com.selravo.wjz.activity.Base;

/**
 * The gesture-lock screen; the sign-in screen allows going back when it lies beneath.
 */
public class LockActivity extends Base {

    @Override
    protected int getContentView() {
        return 0;
    }
}
