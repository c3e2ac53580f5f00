package com.selravo.wjz.ui.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.selravo.wjz.activity.MyApplication;

/**
 * Shows short toasts; a new text replaces the one still showing.
 */
public class ToastUtil {

    private static final ToastUtil instance = new ToastUtil();

    private Toast toast;

    public static ToastUtil getInstance() {
        return instance;
    }

    public void show(String text) {
        // An empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
