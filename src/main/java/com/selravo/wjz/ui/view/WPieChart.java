/*
 * Draws each value as an arc of a ring, sized by its share of the values' sum, starting at twelve
 * o'clock and going clockwise. It then centres the wrapped centre text inside the ring. setData
 * and clear replace the lists and redraw. colors is read at the same index as values, so it needs
 * at least as many entries.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring chart of a side's categories or members, with the side's total in its centre.
 */
public class WPieChart extends View {
    private final List<Float> values = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private CharSequence centerText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public WPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(32);
    }

    public void clear() {
        values.clear();
        colors.clear();
        centerText = null;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public void setData(List<Float> values, List<Integer> colors, boolean isCost, List<String> labels, double total) {
        this.values.clear();
        this.values.addAll(values);
        this.colors.clear();
        this.colors.addAll(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring's box is 80% of the shorter side; a 500 by 400 view gives a size of 320, a
        // stroke of 40 and a box from (90, 40) to (410, 360).
        float size = Math.min(getWidth(), getHeight()) * 0.8f;
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        paint.setStrokeWidth(size / 8);
        RectF ring = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float angle = -90;
        // A zero sum skips every arc rather than dividing by zero.
        for (int i = 0; i < values.size() && sum > 0; i++) {
            paint.setColor(colors.get(i));
            // Values 1 and 3 sum to 4 and sweep 90 and 270 degrees.
            canvas.drawArc(ring, angle, values.get(i) / sum * 360, false, paint);
            angle += values.get(i) / sum * 360;
        }
        if (centerText != null && size > 0) {
            // The text wraps at 70% of the ring's size and is centred on the view.
            StaticLayout text = new StaticLayout(centerText, textPaint, (int) (size * 0.7f), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            canvas.save();
            canvas.translate((getWidth() - text.getWidth()) / 2f, (getHeight() - text.getHeight()) / 2f);
            text.draw(canvas);
            canvas.restore();
        }
    }
}
