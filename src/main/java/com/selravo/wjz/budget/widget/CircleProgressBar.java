/*
 * Draws a grey full ring, then over it an arc that starts at the top and runs clockwise. The
 * progress value sets the arc's length and its colour.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing the share of a budget left, progress in tenths of a percent (0 to 1000).
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgressValue(int progress) {
        this.progress = progress;
        // Only stores the value and schedules a redraw; the drawing happens in onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, so a 200 × 100 view gets a stroke of 10. The
        // oval is inset by a full stroke, which keeps the ring within the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(AutoColorTextView.progressColor(progress));
        // Starting at -90 puts the arc's start at the top. A progress of 750 sweeps 360 × 750 /
        // 1000 = 270 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 1000, false, paint);
    }
}
