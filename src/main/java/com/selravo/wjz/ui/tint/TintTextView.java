/*
 * A text view that takes part in both the text and the background tint schemes. The constructor
 * reads both tint types from XML and tints the text color only when the text type is 1. Background
 * tinting works as in the layouts: it sets a color or drawable, and getDrawable comes from an
 * optional listener.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.ViewUtils;

/**
 * Tint simple text view
 */
public class TintTextView extends AppCompatTextView implements TintText, TintBackground {

    /**
     * The initial 1 is overwritten in the constructor by the XML value, whose own default is also
     * 1.
     */
    private int tintTextType = 1;

    private int tintBackgroundType;

    private TintBackgroundListener backgroundListener;

    public TintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray backgroundType = context.obtainStyledAttributes(attrs, R.styleable.tint_background_type);
        TypedArray textType = context.obtainStyledAttributes(attrs, R.styleable.TintText);
        // An unset attribute yields 1, so plain TintTextViews get the ThemeColor tint as their
        // text color.
        tintTextType = textType.getInt(R.styleable.TintText_tint_text_type, 1);
        tintBackgroundType = backgroundType.getInt(R.styleable.tint_background_type_tint_background, 0);
        // Both typed arrays are recycled after their values are copied into fields.
        backgroundType.recycle();
        textType.recycle();

        // Only type 1 tints at construction. Any other value keeps the text color from XML or
        // style.
        if (tintTextType == 1) {
            setTintTextColor(ThemeColor.getTintColor());
        }


    }

    public TintTextView(Context context) {
        this(context, null);
    }

    public TintTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This only stores the type. It does not recolor text already shown, but getTintTextType
     * reports the new value from then on.
     */
    public void setTintType(int tintType) {
        tintTextType = tintType;
    }

    @Override
    public void setTintTextColor(@ColorInt int color) {
        setTextColor(color);
    }

    @Override
    public void setTintCursorColor(@ColorInt int color) {

    }

    @Override
    public int getTintTextType() {
        return tintTextType;
    }

    @Override
    public int getTintBackgroundType() {
        return tintBackgroundType;
    }

    public void setTintBackgroundListener(TintBackgroundListener listener) {
        this.backgroundListener = listener;
    }

    @Override
    public void setTintBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTintBackground(Drawable drawable) {
        ViewUtils.setBackground(this, drawable);
    }

    @Override
    public Drawable getDrawable() {
        // Returns null until a listener is set. Otherwise it delegates to the listener on every
        // call.
        return backgroundListener != null ? backgroundListener.getTintDrawable() : null;
    }
}
