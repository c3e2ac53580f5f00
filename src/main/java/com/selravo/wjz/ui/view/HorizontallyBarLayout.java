/*
 * Lays out a title, a coloured bar, an empty spacer and a value in one row by weight. setProgress
 * splits the middle share between bar and spacer.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One bar of the totals: its title, a coloured bar as long as its progress (0..100) and its value.
 */
public class HorizontallyBarLayout extends LinearLayout {
    private final TextView title;
    private final View bar;
    private final View rest;
    private final TextView value;

    public HorizontallyBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        // The weights add up to 100: 20 for the title, 50 shared by the bar and the spacer, and 30
        // for the value.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 20));
        bar = new View(context);
        addView(bar, new LayoutParams(0, 24, 0));
        rest = new View(context);
        addView(rest, new LayoutParams(0, 24, 50));
        value = new TextView(context);
        value.setGravity(Gravity.END);
        addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 30));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setValue(String text) {
        value.setText(text);
    }

    public void setColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setProgress(int progress) {
        ((LayoutParams) bar.getLayoutParams()).weight = progress / 2f;
        ((LayoutParams) rest.getLayoutParams()).weight = 50 - progress / 2f;
        // Changing the weights alone does not trigger a new layout, so one is requested here.
        requestLayout();
    }
}
