/*
 * Holds a bridge name, defaulting to JsBridge when null or empty, and leaves handling of
 * dispatched data to subclasses.
 */
package com.selravo.wjz.mvp.presenter.jsbridge;

import android.text.TextUtils;

/**
 * desc:Js本地化
 */
public abstract class JsBridgeBase {
    private String name;

    JsBridgeBase(String name) {
        this.name = TextUtils.isEmpty(name) ? "JsBridge" : name;
    }

    public String getName() {
        return name;
    }

    public abstract void dispatch(String data);
}
