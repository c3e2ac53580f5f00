/*
 * Draws one ring centred in the view with a 2dp stroke; setColor changes its colour and redraws.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shown while a sentence is analysed: a ring in the given colour.
 */
public class AnalysisView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnalysisView(Context context, AttributeSet attrs) {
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
        // The stroke is centred on the path, so subtracting its whole width keeps the ring inside
        // the view. For example, a 100px view at density 2 has a 4px stroke and radius 46, so the
        // outer edge is at 48.
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
