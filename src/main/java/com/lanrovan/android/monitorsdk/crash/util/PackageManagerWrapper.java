package com.lanrovan.android.monitorsdk.crash.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's own package info, through ACRA's wrapper (null when it cannot be read).
 */
public class PackageManagerWrapper {

    private final org.acra.util.PackageManagerWrapper wrapper;

    public PackageManagerWrapper(Context context) {
        wrapper = new org.acra.util.PackageManagerWrapper(context);
    }

    public PackageInfo getPackageInfo() {
        return wrapper.getPackageInfo();
    }
}
