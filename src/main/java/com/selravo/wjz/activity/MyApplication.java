package com.selravo.wjz.activity;

import android.app.Application;
import android.content.Context;

import com.selravo.wjz.utils.DisplayOptionsProvider;

/**
 * The application: the app-wide context.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Set once the recommend screen has been passed in this run.
     */
    public boolean isSecondRunFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayOptionsProvider.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
