package com.lanrovan.lib.common.config;

import com.lanrovan.lib.common.env.AppEnvironment;

/**
 * The app's key at the maker's log server: its platform id.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public int getAppKey() {
        return AppEnvironment.getInstance().getPlatform();
    }
}
