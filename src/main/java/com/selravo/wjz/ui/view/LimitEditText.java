/*
 * An AppCompatEditText whose one constructor takes a style attribute; a value of 0 falls back to
 * the platform edit text style.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit text base of TintLimitEditText.
 */
public class LimitEditText extends AppCompatEditText {

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr == 0 ? android.R.attr.editTextStyle : defStyleAttr);
    }
}
