/*
 * Lazily built singleton that, on first use, collects the package name from the BypassSystem
 * annotation of each class in SDKS and skips classes that lack one. getInstance is synchronized,
 * so the list is built only once.
 */
package com.lanrovan.android.SDKManager.registry;

import com.lanrovan.android.SDKManager.compiler.annotation.BypassSystem;
import com.lanrovan.android.monitorsdk.Monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDKs built into the app, and the packages their {@link BypassSystem} names.
 */
public class SdkRegistry {

    private static final Class<?>[] SDKS = { Monitor.class };

    private static SdkRegistry instance;

    private final List<String> packageNames = new ArrayList<>();

    private SdkRegistry() {
        for (Class<?> sdk : SDKS) {
            BypassSystem bypass = sdk.getAnnotation(BypassSystem.class);
            if (bypass != null) {
                packageNames.add(bypass.packageName());
            }
        }
    }

    public static synchronized SdkRegistry getInstance() {
        if (instance == null) {
            instance = new SdkRegistry();
        }
        return instance;
    }

    public List<String> getPackageNames() {
        // Returns the live list rather than a copy, so anything a caller adds or removes is seen
        // by every later caller.
        return packageNames;
    }
}
