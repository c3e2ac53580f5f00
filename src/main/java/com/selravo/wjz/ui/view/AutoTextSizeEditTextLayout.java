/*
 * Builds its single EditText in code. Both setText and size changes run fitText, which steps the
 * size down 1sp at a time from 40 until the measured text fits or 16sp is reached.
 * onInterceptTouchEvent always returns true, so the inner EditText never receives touches; the
 * layout handles them itself.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The amount field: one EditText whose text shrinks, from 40sp down to 16sp, until it fits the
 * width. Touches go to this layout's own touch listener (the bill's keypad), and focus shows no
 * soft keyboard.
 */
public class AutoTextSizeEditTextLayout extends FrameLayout {

    private static final int MAX_SP = 40;
    private static final int MIN_SP = 16;

    private final EditText editText;

    public AutoTextSizeEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setShowSoftInputOnFocus(false);
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, MAX_SP);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setTypeface(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        editText.setEllipsize(where);
    }

    public void requestInputFocus() {
        editText.requestFocus();
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    private void fitText() {
        // Before the first layout the width is 0, so the loop is skipped and the text stays at
        // 40sp until onSizeChanged runs fitText again.
        int width = getWidth() - editText.getPaddingLeft() - editText.getPaddingRight();
        // Measures with scaledDensity so the sp sizes convert to pixels the same way
        // setTextSize(COMPLEX_UNIT_SP) does.
        float density = getResources().getDisplayMetrics().scaledDensity;
        float size = MAX_SP;
        editText.getPaint().setTextSize(size * density);
        // Only the paint is resized while measuring. For example, with 300px available and
        // scaledDensity 2, a text measuring 320px at 40sp is shrunk one step at a time until it
        // measures 300px or less.
        while (width > 0 && size > MIN_SP && editText.getPaint().measureText(editText.getText().toString()) > width) {
            size--;
            editText.getPaint().setTextSize(size * density);
        }
        // Applies the size the loop settled on; the loop itself only changed the measuring paint.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Captures every touch for this layout, including the first down event.
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }
}
