package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the QQ open SDK's sign-in (a sign-in service, not rebuilt here): there is no QQ to
 * sign in with, so every sign-in ends as cancelled.
 */
public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
        return 0;
    }
}
