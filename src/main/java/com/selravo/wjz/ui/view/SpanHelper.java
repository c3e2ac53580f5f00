/*
 * Joins two strings into one spannable for a TextView, styling each with its own TextAppearance
 * resource.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

public class SpanHelper {

    /**
     * 两段文字以空格相连，各用自己的 TextAppearance 样式
     */
    public static SpannableStringBuilder build(Context context, String text1, int styleRes1,
                                               String text2, int styleRes2) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text1);
        builder.setSpan(new TextAppearanceSpan(context, styleRes1), 0, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        // The second span starts after the space, so the space takes neither style; "Food" and
        // "12.00" give spans 0–4 and 5–10.
        int start = builder.length();
        builder.append(text2);
        builder.setSpan(new TextAppearanceSpan(context, styleRes2), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
