package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent X5 (TBS) QbSdk, which is not served: there is no X5 core to load, so
 * preInit only notes the call; the app's web views use the system WebView.
 */
public class QbSdk {
    public static void preInit(Context context) {
        Log.i("QbSdk", "preInit: X5 stand-in, system WebView used");
    }
}
