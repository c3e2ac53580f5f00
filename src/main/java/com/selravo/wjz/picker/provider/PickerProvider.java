package com.selravo.wjz.picker.provider;

import android.content.Context;

/**
 * The photo picker's entry in the app graph; it holds the application context.
 */
public class PickerProvider {

    private final Context context;

    public PickerProvider(Context context) {
        this.context = context;
    }
}
