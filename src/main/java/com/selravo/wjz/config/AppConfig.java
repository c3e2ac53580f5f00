/*
 * Eager singleton for this device's settings; the device id is read from DeviceInfo on each call.
 */
package com.selravo.wjz.config;

import com.selravo.wjz.utils.DeviceInfo;

/**
 * The app's settings of this device.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }
}
