/*
 * Gives the market channel through AppInfo, which asks ChannelUtils on the application, and the
 * device's Settings.Secure ANDROID_ID read through the application that AppEnvironment holds.
 */
package com.lanrovan.lib.common.config;

import android.app.Application;
import android.provider.Settings;

import com.lanrovan.lib.common.app.AppInfo;
import com.lanrovan.lib.common.env.AppEnvironment;

/**
 * The market channel (mc) and the device id sent with the maker's requests.
 */
public class CommonConfig {

    private static final CommonConfig instance = new CommonConfig();

    public static CommonConfig getInstance() {
        return instance;
    }

    public String getMc() {
        return AppInfo.getInstance().getChannel();
    }

    public String getDeviceId() {
        Application app = AppEnvironment.getInstance().getApplication();
        // Null until AppEnvironment.init has supplied an application.
        return app == null ? null : Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
