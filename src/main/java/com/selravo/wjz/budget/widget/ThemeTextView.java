/*
 * Holds a checked flag that each click inverts. The flag is mirrored into the view's selected
 * state and reported to an optional listener.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text that toggles a checked state on click and shows it as selected.
 */
public class ThemeTextView extends AppCompatTextView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;

    public ThemeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The click handler is installed here; any later setOnClickListener replaces it.
        setOnClickListener(v -> setChecked(!checked));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, and no callback fires.
        if (this.checked != checked) {
            this.checked = checked;
            setSelected(checked);
            // The callback fires for clicks and for calls from code alike.
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
