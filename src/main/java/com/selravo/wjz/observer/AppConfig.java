package com.selravo.wjz.observer;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.utils.PreferenceStore;

/**
 * The signed-in user's token, kept in the preferences; setting it tells the type 1 observers.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getToken() {
        return new PreferenceStore(MyApplication.getInstance()).get("token", "");
    }

    public void setToken(String token) {
        new PreferenceStore(MyApplication.getInstance()).put("token", token);
        ObserverManager.notify(token, 1);
    }
}
