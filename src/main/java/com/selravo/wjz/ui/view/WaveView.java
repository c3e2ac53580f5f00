/*
 * Draws a fixed sine curve across the width, one one-pixel segment at a time, centred vertically
 * with a 2 dp stroke.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The voice input's wave: a sine line across the view in the given colour.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        for (int x = 1; x < getWidth(); x++) {
            // The amplitude is a quarter of the height and the period is about 126 px (2π·20); a
            // view 100 px tall swings between 25 and 75.
            canvas.drawLine(x - 1, middle + (float) Math.sin((x - 1) / 20.0) * middle / 2,
                    x, middle + (float) Math.sin(x / 20.0) * middle / 2, paint);
        }
    }
}
