/*
 * A LimitEditText that joins the tint scheme. On construction it reads a text tint type and
 * applies the asset font. It then tints the text color, the cursor or both with the ThemeColor
 * tint. The cursor is tinted by loading the cursor resource, tinting it, and writing it into the
 * editor's private cursor field through reflection.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.LimitEditText;
import com.selravo.wjz.utils.DisplayOptionsProvider;

import java.lang.reflect.Field;

/**
 * Tintable LimitEditText
 */
public class TintLimitEditText extends LimitEditText implements TintText {
    private int tintTextType;

    public TintLimitEditText(Context context) {
        this(context, null);
    }

    public TintLimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintLimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintText);
        // When the attribute is missing this is 0, which selects the default branch of
        // applyDefaultTint, so both text and cursor are tinted.
        tintTextType = a.getInt(R.styleable.TintText_tint_text_type, 0);

        a.recycle();
        // The typeface is created from the app's assets each time one of these views is
        // constructed.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf"));

        // The tint depends on tintTextType, so it must follow the read above. It also needs the
        // editor fields that the super constructor has set up.
        applyDefaultTint();
        this.setFocusableInTouchMode(true);
    }

    @Override
    public void setTintCursorColor(@ColorInt int color) {
        applyCursorTint(color);
    }

    @Override
    public void setTintTextColor(@ColorInt int color) {
        setTextColor(color);
    }

    @Override
    public int getTintTextType() {
        return tintTextType;
    }

    // 1: text color only, 2: cursor only, otherwise both
    private void applyDefaultTint() {
        // Type 1 tints the text only and type 2 the cursor only. Every other value, including the
        // default 0, tints both.
        switch (tintTextType) {
            case 1:
                setTintTextColor(ThemeColor.getTintColor());
                break;
            case 2:
                setTintCursorColor(ThemeColor.getTintColor());
                break;
            default:
                setTintTextColor(ThemeColor.getTintColor());
                setTintCursorColor(ThemeColor.getTintColor());
                break;
        }
    }

    // Replaces the editor's cursor drawables via reflection with tinted copies
    private void applyCursorTint(@ColorInt int color) {
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            // The cursor resource id. The replacement only happens when it is positive and the
            // drawable loads as non-null.
            int mCursorRes = mCursorDrawableRes.getInt(this);
            Field mEditorField = TextView.class.getDeclaredField("mEditor");
            mEditorField.setAccessible(true);
            Object mEditor = mEditorField.get(this);
            // The editor object declares this field, so the lookup uses the editor's runtime class
            // rather than TextView.
            Field mCursorDrawableField = mEditor.getClass().getDeclaredField("mCursorDrawable");
            mCursorDrawableField.setAccessible(true);
            if (mCursorRes > 0) {
                Drawable cursorDrawable = ContextCompat.getDrawable(getContext(), mCursorRes);
                if (cursorDrawable != null) {
                    cursorDrawable = DisplayOptionsProvider.tintDrawable(cursorDrawable, color);
                    // The two-entry array holds the same tinted drawable twice.
                    Drawable[] cursorDrawables = {cursorDrawable, cursorDrawable};
                    mCursorDrawableField.set(mEditor, cursorDrawables);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
