/*
 * Makes a RelativeLayout tintable. A background tint type comes from XML, colors or drawables
 * arrive through the TintBackground setters, and getDrawable forwards to an optional listener.
 * Unlike the app bar variant, a null drawable is ignored.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.ViewUtils;

public class TintRelativeLayout extends RelativeLayout implements TintBackground {

    private int tintBackgroundType;

    private TintBackgroundListener backgroundListener;

    public TintRelativeLayout(Context context) {
        this(context, null);
    }

    public TintRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tint_background_type);
        // Defaults to 0 when tint_background is not set. It is kept only for
        // getTintBackgroundType.
        tintBackgroundType = typedArray.getInt(R.styleable.tint_background_type_tint_background, 0);
        typedArray.recycle();
    }

    @Override
    public void setTintBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTintBackground(Drawable drawable) {
        // A null drawable leaves the current background in place instead of being passed to
        // ViewUtils.
        if(drawable != null) {
            ViewUtils.setBackground(this, drawable);
        }
    }

    public void setTintBackgroundListener(TintBackgroundListener listener) {
        this.backgroundListener = listener;
    }

    @Override
    public Drawable getDrawable() {
        // Returns null when no listener has been set. Otherwise the listener's drawable is
        // returned fresh on each call.
        return backgroundListener != null ? backgroundListener.getTintDrawable() : null;
    }

    @Override
    public int getTintBackgroundType() {
        return tintBackgroundType;
    }
}
