/*
 * Draws everything in onDraw from fields set through setters. Only reset and setLines call
 * invalidate; the scale, label and divide-line setters do not, so set them before setLines. Each
 * line is a flat array of alternating day and value, and each pair is joined to the next by a
 * segment.
 */
package com.selravo.wjz.budget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of a budget month: each line is a list of (day, cash) pairs, x from 0 to the
 * month's days, y from 0 to the largest value; the first and last day and the top value are
 * written at the axes, and a divide line marks the top value when asked.
 */
public class SuitLineView extends View {

    /**
     * Line i uses COLORS[i % 2], so the third line reuses the first color.
     */
    private static final int[] COLORS = {Color.parseColor("#3FBA7E"), Color.parseColor("#FF5A5B")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxValueX;
    private double maxValueY;
    private String minXValue;
    private String maxXValue;
    private String maxYValue;
    private boolean divideLineDraw;
    private List<double[]> lines = new ArrayList<>();

    public SuitLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This size is used for the labels and also as the top and bottom margins of the plot area
        // in onDraw.
        paint.setTextSize(24);
    }

    public void reset() {
        lines = new ArrayList<>();
        // Scale values and the divide-line flag are left as they were.
        minXValue = maxXValue = maxYValue = null;
        invalidate();
    }

    public void setMax_value_x(int maxValueX) {
        this.maxValueX = maxValueX;
    }

    public void setMinXValue(String minXValue) {
        this.minXValue = minXValue;
    }

    public void setMaxXValue(String maxXValue) {
        this.maxXValue = maxXValue;
    }

    public void setMax_value_y(double maxValueY) {
        this.maxValueY = maxValueY;
    }

    public void setMaxYValue(String maxYValue) {
        this.maxYValue = maxYValue;
    }

    public void setDivideLineDraw(boolean divideLineDraw) {
        this.divideLineDraw = divideLineDraw;
    }

    public void setLines(List<double[]> lines) {
        // null is treated as no lines.
        this.lines = lines == null ? new ArrayList<>() : lines;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The plot area runs from one text height below the top edge to one text height above the
        // bottom edge, leaving room for the labels.
        float top = paint.getTextSize();
        float bottom = getHeight() - paint.getTextSize();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1);
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        if (divideLineDraw) {
            canvas.drawLine(0, top, getWidth(), top, paint);
        }
        drawText(canvas, maxYValue, 0, top - 4);
        // The x labels sit on the bottom edge, below the axis; the max x label is right-aligned by
        // subtracting its measured width.
        drawText(canvas, minXValue, 0, getHeight());
        if (maxXValue != null) {
            drawText(canvas, maxXValue, getWidth() - paint.measureText(maxXValue), getHeight());
        }
        // This guard prevents division by zero in x and y; the axes and labels are still drawn.
        if (maxValueX <= 0 || maxValueY <= 0) {
            return;
        }
        paint.setStrokeWidth(3);
        for (int i = 0; i < lines.size(); i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            double[] points = lines.get(i);
            // p + 3 < length makes sure a whole next pair exists. [0,0,10,50,20,80] draws two
            // segments, fewer than four values draw nothing, and an odd trailing value is ignored.
            for (int p = 0; p + 3 < points.length; p += 2) {
                canvas.drawLine(x(points[p]), y(points[p + 1], top, bottom), x(points[p + 2]), y(points[p + 3], top, bottom), paint);
            }
        }
    }

    private float x(double day) {
        // With a width of 300 and maxValueX 30, day 10 maps to x 100.
        return (float) (getWidth() * day / maxValueX);
    }

    private float y(double value, float top, float bottom) {
        // With top 24, bottom 276 and maxValueY 200, value 100 gives 276 - 252 * 0.5 = 150; values
        // above maxValueY are drawn above the top line.
        return (float) (bottom - (bottom - top) * value / maxValueY);
    }

    private void drawText(Canvas canvas, String text, float x, float y) {
        if (text != null) {
            canvas.drawText(text, x, y, paint);
        }
    }
}
