package com.lanrovan.android.monitorsdk.util;

/**
 * Settings of the running SDK.
 */
public class SdkSettings {

    /**
     * The build the app runs as ("Debug" or "Release"), from MonitorConfig.
     */
    public static String mode;
}
