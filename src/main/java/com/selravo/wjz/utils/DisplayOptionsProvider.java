package com.selravo.wjz.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The image loader's set-up and display options, and drawable tinting.
 */
public class DisplayOptionsProvider {

    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Starts Universal Image Loader once, with these options as its default.
     */
    public static void init(Application application) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(application)
                    .defaultDisplayImageOptions(options)
                    .build());
        }
    }

    public static DisplayImageOptions getOptions() {
        return options;
    }

    /**
     * Same as {@link #getOptions()}.
     */
    public static DisplayImageOptions getDisplayOptions() {
        return getOptions();
    }

    /**
     * Same as {@link #getOptions()}.
     */
    public static DisplayImageOptions options() {
        return getOptions();
    }

    public static Drawable getTintedDrawable(Context context, int res, int color) {
        return tintDrawable(ContextCompat.getDrawable(context, res), color);
    }

    /**
     * A tinted copy; the drawable's other users keep their colour.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
