package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;

/**
 * Stand-in for MPAndroidChart's Chart (JitPack only, not served here): a plain view that keeps
 * the data, marker, legend and x axis it is given and draws nothing.
 */
public class Chart<T> extends View {
    private T data;
    private IMarker marker;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
    }

    public void setTouchEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * Does nothing here, unlike MPAndroidChart, where animateX animates the chart along the x axis
     * over the given milliseconds.
     */
    public void animateX(int durationMillis) {
    }

    public void notifyDataSetChanged() {
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }
}
