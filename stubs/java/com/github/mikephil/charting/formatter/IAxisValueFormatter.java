package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Stand-in for MPAndroidChart's IAxisValueFormatter (not served here): an axis label of a value.
 */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
