/*
 * A single shared instance whose init registers the application with the base library's
 * AppEnvironment under a fixed platform number.
 */
package com.selravo.wjz.sdk;

import com.lanrovan.lib.common.env.AppEnvironment;
import com.selravo.wjz.activity.MyApplication;

/**
 * 公司 SDK 入口：把应用与平台号交给公司的基础库
 */
public class LanrovanSdk {
    private static final LanrovanSdk instance = new LanrovanSdk();

    public static LanrovanSdk getInstance() {
        return instance;
    }

    public void init(MyApplication application) {
        AppEnvironment.getInstance().init(application, 1416);
    }
}
