package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (not served here): keeps its points, label and style.
 */
public class LineDataSet implements ILineDataSet {
    public enum Mode {LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER}

    private List<Entry> values;
    private final String label;
    private int color;
    private int circleColor;
    private int fillColor;
    private int highLightColor;
    private float lineWidth;
    private float circleRadius;
    private int fillAlpha;
    private Mode mode = Mode.LINEAR;
    private Drawable fillDrawable;
    private int valueTextColor;
    private float valueTextSize;
    private boolean drawFilled;
    private boolean drawValues = true;

    /**
     * A null list is kept as null, so getEntryCount throws, whereas MPAndroidChart puts an empty
     * list in its place.
     */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return values.size();
    }

    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    /**
     * The width is stored as given, whereas MPAndroidChart clamps it to 0 to 10 and converts it
     * from dp to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
