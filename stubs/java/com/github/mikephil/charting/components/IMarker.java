package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's IMarker (not served here): the view shown at a highlighted value.
 */
public interface IMarker {
}
