package com.selravo.wjz.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;

import com.selravo.wjz.ui.tint.ThemeColor;

public class ViewUtils {

    public static void setBackground(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * Tints the view's background with the palette (its action colour while pressed).
     */
    public static void applyTint(View view, ThemeColor.TintPalette palette) {
        ViewCompat.setBackgroundTintList(view, palette.toColorStateList());
    }

    /**
     * Turns a drop-down arrow up (180 degrees) or back down.
     */
    public static void rotateArrow(View view, boolean up) {
        view.animate().rotation(up ? 180 : 0).setDuration(200).start();
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
