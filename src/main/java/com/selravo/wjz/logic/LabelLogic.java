package com.selravo.wjz.logic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.utils.DensityUtils;

/**
 * The colours of label tags: own labels grey on white, always-used (checked) labels white on the
 * theme colour.
 */
public class LabelLogic {

    /**
     * A rounded tag in these colours; a border colour of 0 draws no border.
     */
    public static void setTagColors(TagGroup.Tag tag, int textColor, int bgColor, int borderColor) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        background.setCornerRadius(DensityUtils.dp2px(tag.getContext(), 14));
        if (borderColor != 0) {
            background.setStroke(DensityUtils.dp2px(tag.getContext(), 1), borderColor);
        }
        tag.setBackgroundDrawable(background);
        tag.setTextColor(textColor);
    }

    public static int getCheckedBackgroundColor(Context context) {
        return ThemeColor.getThemeColor();
    }

    public static int getCheckedTextColor(Context context) {
        return Color.WHITE;
    }

    /**
     * The text colour of an own label's tag.
     */
    public static int getCustomTagColor(Context context) {
        return ContextCompat.getColor(context, R.color.color_999999);
    }

    /**
     * The text colour of an always-used label's tag.
     */
    public static int getLikeTagColor(Context context) {
        return getCheckedTextColor(context);
    }
}
