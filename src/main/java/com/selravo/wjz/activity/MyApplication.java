package com.selravo.wjz.activity;

import android.app.Application;
import android.content.Context;

import com.lanrovan.android.monitorsdk.Monitor;
import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.selravo.wjz.cache.Registry;
import com.selravo.wjz.common.task.PicturePreloadTask;
import com.selravo.wjz.di.AppComponent;
import com.selravo.wjz.di.AppModule;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The application: the app-wide context and object graph. On start it builds the graph, starts
 * the image loader, registers the receiver of the main screen's enter events and opens the
 * database.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static AppComponent appComponent;

    /**
     * Set once the recommend screen has been passed in this run.
     */
    public boolean isSecondRunFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The SDKs (the maker's libraries with platform 1416, image loader, fonts, push...), then
        // crash and performance reporting.
        AppUtils.initSdks();
        Monitor.init(this, new MonitorConfig(this));
        appComponent = new AppComponent(new AppModule(this));
        appComponent.getMainViewEventReceiver().register();
        // Opens the database; on the first start (no template yet) initdata.sql seeds it.
        PresenterController.getInstance().importInitData(Registry.INSTANCE.init(this).getDatabase());
        EventBus.getDefault().register(this);
    }

    /**
     * Event 60 names the current splash ad's picture (StartupRequestTask): it is fetched into the
     * image cache now, so the next start shows it.
     */
    @Subscribe
    public void onEvent(EventMessage message) {
        if (message.getType() == 60) {
            ActivityNavigator.startTask(this, new PicturePreloadTask((String) message.getData(), (String) message.getData(), null, 2));
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }
}
