/*
 * An edit text with a clear control that joins the tint scheme. The constructor reads a text tint
 * type, sets a font from assets, and then applies the ThemeColor tint to the text, the cursor or
 * both, as that type selects. Cursor tinting uses reflection on the private cursor fields of
 * TextView and of its editor.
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
import com.selravo.wjz.ui.view.ClearEditText;
import com.selravo.wjz.utils.DisplayOptionsProvider;

import java.lang.reflect.Field;

public class TintClearEditText extends ClearEditText implements TintText{


    private int tintTextType;

    public TintClearEditText(Context context) {
        this(context, null);
    }

    public TintClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintText);

        // The default is 2, so an unset attribute tints only the cursor. The other edit texts here
        // default to 0.
        tintTextType = a.getInt(R.styleable.TintText_tint_text_type, 2);

        a.recycle();
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf"));

        // This must run after tintTextType is read and after super has finished, because the
        // switch depends on the type and the cursor tint reads fields that TextView sets up.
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
            Field mCursorDrawableRes=TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            // This is the resource id of the cursor drawable. When it is 0 or less, the check
            // below skips the replacement entirely.
            int mCursorRes=mCursorDrawableRes.getInt(this);
            Field mEditorField = TextView.class.getDeclaredField("mEditor");
            mEditorField.setAccessible(true);
            Object mEditor = mEditorField.get(this);
            // The cursor drawable field belongs to the editor object, not to TextView, so it is
            // looked up on the runtime class of mEditor.
            Field mCursorDrawableField = mEditor.getClass().getDeclaredField("mCursorDrawable");
            mCursorDrawableField.setAccessible(true);
            if (mCursorRes>0) {
                Drawable cursorDrawable = ContextCompat.getDrawable(getContext(), mCursorRes);
                if (cursorDrawable!=null) {
                    cursorDrawable=DisplayOptionsProvider.tintDrawable(cursorDrawable, color);
                    // The same tinted drawable fills both entries of the cursor array.
                    Drawable[] cursorDrawables={cursorDrawable,cursorDrawable};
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
