package com.lanrovan.wjz.databinding;

import android.databinding.ObservableField;
import android.text.TextUtils;

/**
 * Observable text for the budget bindings. Setting text equal to the current one notifies nobody,
 * so callbacks that reformat the text they are told about come to rest.
 */
public class ObservableString extends ObservableField<String> {

    @Override
    public void set(String value) {
        if (!TextUtils.equals(get(), value)) {
            super.set(value);
        }
    }
}
