package com.selravo.wjz.ui.tint;

import android.graphics.drawable.Drawable;

/**
 * Builds a tint view's background from the current theme colours.
 */
public interface TintBackgroundListener {

    Drawable getTintDrawable();
}
