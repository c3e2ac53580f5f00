/*
 * Draws a grey track across the whole view, then from the left edge a coloured bar. The bar's
 * width is progress / 1000 of the view's width.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar showing the share of a budget left, progress in tenths of a percent (0 to 1000).
 */
public class CustomHorizontalProgressBar extends View {

    private final Paint paint = new Paint();
    private int progress;

    public CustomHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressValue(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(AutoColorTextView.progressColor(progress));
        // The float divisor keeps the fraction. For a width of 300 and a progress of 250, the bar
        // is 75 px wide and green, since 250 is not below 200.
        canvas.drawRect(0, 0, getWidth() * progress / 1000f, getHeight(), paint);
    }
}
