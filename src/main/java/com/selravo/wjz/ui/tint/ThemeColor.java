/*
 * Keeps the app's theme as two static colours, a primary one and a darker secondary one, and
 * builds drawables and colour state lists from colours passed in. Most getters return one of these
 * two values. They start from a default hex and its darkened shade. applyTo replaces both, colours
 * the status bar on Lollipop and newer, then walks the activity's view tree so every TintText and
 * TintBackground view takes the new primary colour. Drawables and lists built earlier keep the
 * colours they were built with; only that tree walk repaints existing views.
 */
package com.selravo.wjz.ui.tint;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * The theme palette. The primary colour comes from the current sheet's background colour; the
 * secondary colour is a darker shade of it, used for pressed states and the status bar.
 */
public class ThemeColor {

    /**
     * Parsed once at class load to seed primaryColor; Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse, and here that would fail class
     * initialisation.
     */
    private static final String DEFAULT_COLOR = "#5bbce2";

    /**
     * Static initialisers run in the order written, so primaryColor is set before the next line
     * derives secondaryColor from it. Only applyTo replaces either value afterwards.
     */
    private static int primaryColor = toColor(DEFAULT_COLOR);
    private static int secondaryColor = darken(primaryColor);

    /**
     * The two colours a tinted control shows: {@code action} while pressed, {@code normal}
     * otherwise.
     */
    public static class TintPalette {
        public final int action;
        public final int normal;

        TintPalette(int action, int normal) {
            this.action = action;
            this.normal = normal;
        }

        /**
         * Pressed comes first because a ColorStateList uses the first spec that matches. The empty
         * spec matches every state, so if it came first it would hide action.
         */
        public ColorStateList toColorStateList() {
            return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{action, normal});
        }
    }

    public static int toColor(String hex) {
        return Color.parseColor(hex);
    }

    /**
     * Scales only the HSV value (brightness) by 0.8 and keeps hue, saturation and alpha. For
     * example, a value of 0.9 becomes 0.72, and black stays black.
     */
    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static int getThemeColor() {
        return primaryColor;
    }

    /**
     * Same as {@link #getThemeColor()}.
     */
    public static int getColor() {
        return getThemeColor();
    }

    public static int getTintColor() {
        return primaryColor;
    }

    public static int getActionThemeColor() {
        return secondaryColor;
    }

    public static int getPrimaryColor() {
        return primaryColor;
    }

    public static int getSecondaryColor() {
        return secondaryColor;
    }

    /**
     * Computes from the given hex without changing the stored theme colours.
     */
    public static int getPrimaryColor(String bgHex) {
        return toColor(bgHex);
    }

    public static int getSecondaryColor(String bgHex) {
        return darken(toColor(bgHex));
    }

    public static int getNormalColor() {
        return primaryColor;
    }

    public static int getPressedColor() {
        return secondaryColor;
    }

    public static int getTextColor() {
        return primaryColor;
    }

    public static int getBgColor() {
        return secondaryColor;
    }

    private static GradientDrawable shape(int fill, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Rounded button background: {@code pressed} while pressed, a faded {@code normal} while
     * disabled, {@code normal} otherwise.
     */
    public static Drawable createRoundDrawable(int normal, int pressed, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, shape(pressed, radius));
        // Keeps the RGB of normal and replaces its alpha byte with 0x66, so 0xFF336699 becomes
        // 0x66336699. This entry comes after pressed and before the catch-all because the first
        // matching state wins.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, shape((normal & 0x00FFFFFF) | 0x66000000, radius));
        // The empty state set matches everything, so it must be added last.
        drawable.addState(new int[]{}, shape(normal, radius));
        return drawable;
    }

    /**
     * Same as {@link #createRoundDrawable(int, int, int)}.
     */
    public static Drawable getSolidDrawable(int normal, int pressed, int radius) {
        return createRoundDrawable(normal, pressed, radius);
    }

    public static Drawable createStrokedDrawable(int stroke, int fill, int radius) {
        // Uses a stroke width of 1; GradientDrawable.setStroke takes this width in pixels.
        return createStrokedDrawable(stroke, fill, 1, radius);
    }

    public static Drawable createStrokedDrawable(int stroke, int fill, int strokeWidth, int radius) {
        GradientDrawable drawable = shape(fill, radius);
        drawable.setStroke(strokeWidth, stroke);
        return drawable;
    }

    public static TintPalette createTintPalette(int action, int normal) {
        return new TintPalette(action, normal);
    }

    /**
     * A checked switch takes the theme colour.
     */
    public static void tintSwitch(Context context, SwitchCompat view) {
        int off = Color.LTGRAY;
        // The checked state is listed first so that it wins over the catch-all entry. The same
        // list tints both the thumb and the track, so both change together when the switch
        // toggles.
        ColorStateList states = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{primaryColor, off});
        view.setThumbTintList(states);
        view.setTrackTintList(states);
    }

    /**
     * Makes these the theme colours and repaints the activity's tint views and status bar.
     */
    public static void applyTo(Activity activity, int primary, int secondary) {
        // Stored before the tree walk because applyTo(View) reads primaryColor rather than its
        // arguments.
        primaryColor = primary;
        secondaryColor = secondary;
        // Window.setStatusBarColor exists only from API 21, so older devices keep their status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(secondary);
        }
        applyTo(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first over the whole tree. The three checks are independent, so a view can be tinted
     * as text and as background and also have its children visited.
     */
    private static void applyTo(View view) {
        if (view instanceof TintText) {
            TintText text = (TintText) view;
            int type = text.getTintTextType();
            // Type 2 means cursor only, so the text colour is skipped. Likewise type 1 means text
            // only and skips the cursor; any other type gets both.
            if (type != 2) {
                text.setTintTextColor(primaryColor);
            }
            if (type != 1) {
                text.setTintCursorColor(primaryColor);
            }
        }
        if (view instanceof TintBackground) {
            TintBackground background = (TintBackground) view;
            Drawable drawable = background.getDrawable();
            // A listener-built drawable takes precedence. Without one, only type 1 falls back to
            // the flat primary colour, and other types keep their current background.
            if (drawable != null) {
                background.setTintBackground(drawable);
            } else if (background.getTintBackgroundType() == 1) {
                background.setTintBackground(primaryColor);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTo(group.getChildAt(i));
            }
        }
    }
}
