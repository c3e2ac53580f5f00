/*
 * Makes an AppBarLayout tintable. The constructor reads a background tint type from XML. The
 * TintBackground setters apply a color or drawable as the background, and getDrawable returns
 * whatever drawable an optional listener supplies.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.ViewUtils;

public class TintAppBarLayout extends AppBarLayout implements TintBackground {
    private int tintBackgroundType;
    private TintBackgroundListener backgroundListener;

    public TintAppBarLayout(Context context) {
        this(context, null);
    }

    public TintAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.tint_background_type);
        // Defaults to 0 when the layout omits the tint_background attribute. The value is only
        // stored here and returned by getTintBackgroundType.
        tintBackgroundType = attributes.getInt(R.styleable.tint_background_type_tint_background, 0);
        attributes.recycle();
    }

    @Override
    public void setTintBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTintBackground(Drawable drawable) {
        // The drawable is passed on as given, including null.
        ViewUtils.setBackground(this, drawable);
    }

    public void setTintBackgroundListener(TintBackgroundListener listener) {
        this.backgroundListener = listener;
    }

    @Override
    public Drawable getDrawable() {
        // Returns null until setTintBackgroundListener is given a non-null listener. The drawable
        // is fetched from the listener on every call, not cached.
        return backgroundListener != null ? backgroundListener.getTintDrawable() : null;
    }

    @Override
    public int getTintBackgroundType() {
        return tintBackgroundType;
    }
}
