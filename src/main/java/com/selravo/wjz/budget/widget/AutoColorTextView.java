package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text coloured by the share of a budget left (progress in tenths of a percent): green, orange
 * below a fifth, red when nothing is left.
 */
public class AutoColorTextView extends AppCompatTextView {

    public AutoColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressValue(int progress) {
        setTextColor(progressColor(progress));
    }

    static int progressColor(int progress) {
        if (progress <= 0) {
            return Color.parseColor("#FF5A5B");
        }
        return progress < 200 ? Color.parseColor("#FF9C00") : Color.parseColor("#3FBA7E");
    }
}
