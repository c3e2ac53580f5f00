package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's ComponentBase (not served here): keeps its settings.
 */
public class ComponentBase {
    protected boolean enabled = true;
    protected float textSize;
    protected int textColor;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
