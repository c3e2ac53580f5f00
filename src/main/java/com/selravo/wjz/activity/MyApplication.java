package com.selravo.wjz.activity;

import android.app.Application;
import android.content.Context;

import com.selravo.wjz.cache.Registry;
import com.selravo.wjz.mvp.PresenterController;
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
        // Opens the database; on the first start (no template yet) initdata.sql seeds it.
        PresenterController.getInstance().importInitData(Registry.INSTANCE.init(this).getDatabase());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
