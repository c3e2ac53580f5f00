package com.selravo.wjz.ui.tint;

import android.support.annotation.ColorInt;

/**
 * A text view that takes the theme colour. Type 1 tints the text, 2 the cursor, others both.
 */
public interface TintText {

    void setTintCursorColor(@ColorInt int color);

    void setTintTextColor(@ColorInt int color);

    int getTintTextType();
}
