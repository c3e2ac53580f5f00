/*
 * Shows a toast's text through the shared ToastUtil instance.
 */
package com.selravo.wjz.op.helper;

import android.content.Context;

import com.selravo.wjz.ui.view.ToastUtil;

/**
 * Same as {@link ToastUtil#show(String)}.
 */
public class ToastHelper {

    public static void show(Context context, String text) {
        ToastUtil.getInstance().show(text);
    }
}
