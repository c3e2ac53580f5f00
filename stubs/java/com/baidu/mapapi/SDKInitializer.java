package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK's initializer (com.baidu.mapapi, not served by a package
 * registry). The app starts it and shows no map, so there is nothing to set up.
 */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
