package com.selravo.wjz.utils;

/**
 * The device's ids and the app version under other names; see {@link DeviceInfo}.
 */
public class DeviceUtils {

    public static String getImei() {
        return DeviceInfo.getDeviceId();
    }

    public static String getUuid() {
        return DeviceInfo.getDeviceId();
    }

    public static String getAppVersion() {
        return DeviceInfo.getVersionName();
    }
}
