package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart's AxisBase (not served here): keeps its settings and label
 * formatter.
 */
public class AxisBase extends ComponentBase {
    private IAxisValueFormatter formatter;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected float axisMinimum;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Gives null when unset, unlike MPAndroidChart, which creates a default formatter.
     */
    public IAxisValueFormatter getValueFormatter() {
        return formatter;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }
}
