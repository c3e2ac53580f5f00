package com.lanrovan.android.monitorsdk.util;

import android.text.TextUtils;

public class Preconditions {

    /**
     * Throws IllegalArgumentException with the message when the value is null or empty.
     */
    public static void checkNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }
}
