/*
 * Forwards each scroll position change of the ScrollView to one listener, after the base class has
 * handled it.
 */
package com.selravo.wjz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll to its listener.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener listener;

    /**
     * Only the XML-inflation constructor exists, so the view is created from a layout.
     */
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A later setOnScrollChangeListener replaces the earlier listener; setting null stops the
        // reports.
        if (listener != null) {
            listener.onScrollChange(l, t, oldl, oldt);
        }
    }
}
