package com.selravo.wjz.ui.tint;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

/**
 * A view whose background follows the theme: its listener's drawable when it has one, else the
 * theme colour when its type is 1.
 */
public interface TintBackground {

    void setTintBackground(@ColorInt int color);

    void setTintBackground(Drawable drawable);

    /**
     * The background its listener builds for the current theme; null without a listener.
     */
    Drawable getDrawable();

    int getTintBackgroundType();
}
