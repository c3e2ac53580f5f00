/*
 * Reads the app's version name and code from the package manager, and gives a device id that falls
 * back to a random id kept in the "app_setting" preferences.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.selravo.wjz.activity.MyApplication;

import java.util.UUID;

/**
 * The app's version and this device's id.
 */
public class DeviceInfo {

    /**
     * A lookup failure on the app's own package becomes an unchecked IllegalStateException, so
     * callers handle no checked exception.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return packageInfo(MyApplication.getAppContext()).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    /**
     * ANDROID_ID, or an id made once for this installation when the system has none.
     */
    public static String getDeviceId() {
        Context context = MyApplication.getAppContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            PreferenceStore store = new PreferenceStore(context, "app_setting");
            id = store.get("device_id", "");
            // The new id is saved on first creation, so later calls return the same value while
            // the preferences are kept.
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString().replace("-", "");
                store.put("device_id", id);
            }
        }
        return id;
    }
}
