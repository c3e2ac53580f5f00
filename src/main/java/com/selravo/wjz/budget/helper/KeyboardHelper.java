/*
 * Asks the system input method service to show the soft keyboard for a given text field.
 */
package com.selravo.wjz.budget.helper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard for the budget inputs.
 */
public class KeyboardHelper {

    public static void showKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the service is unavailable, the request is silently skipped.
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
