/*
 * Reports each gain of focus to its listener after the platform has handled the change.
 * Focusability can be switched on and off together for keys and touch.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Budget input that tells its listener whenever it takes the focus, and that can be made
 * unfocusable until a row is chosen.
 */
public class AutoFocusEditText extends AppCompatEditText {

    public interface OnFocusRequestListener {
        void onFocusRequest(EditText editText);
    }

    private OnFocusRequestListener focusRequestListener;

    public AutoFocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanFocusable(boolean canFocusable) {
        // Both flags change together, so while the field is off a touch cannot focus it either.
        setFocusable(canFocusable);
        setFocusableInTouchMode(canFocusable);
    }

    public void setOnFocusRequestListener(OnFocusRequestListener listener) {
        this.focusRequestListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The super call comes first, so the field is already focused when the listener runs.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus is never reported.
        if (focused && focusRequestListener != null) {
            focusRequestListener.onFocusRequest(this);
        }
    }
}
