package com.lanrovan.lib.common.env;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * The host app as the maker's libraries see it: the app, its platform id at the maker's servers,
 * and whether it runs as a debug build. MyApplication sets it up first.
 */
public class AppEnvironment {

    private static final AppEnvironment instance = new AppEnvironment();

    private final Config config = new Config();

    private Application application;

    private int platform;

    public static AppEnvironment getInstance() {
        return instance;
    }

    public void init(Application application, int platform) {
        this.application = application;
        this.platform = platform;
    }

    public Application getApplication() {
        return application;
    }

    public Config getConfig() {
        return config;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * The build and user the libraries report: a debuggable app is a debug build in the test
     * environment. No user id is handed to the libraries, so it stays 0.
     */
    public class Config {

        public boolean isDebugMode() {
            return application != null
                    && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        public boolean isTestEnv() {
            return isDebugMode();
        }

        public long getUid() {
            return 0;
        }
    }
}
