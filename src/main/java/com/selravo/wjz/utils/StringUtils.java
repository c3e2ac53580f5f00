package com.selravo.wjz.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * String checks and small text builders.
 */
public class StringUtils {

    private static final Pattern HEX_COLOR = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Same as {@link #isNotEmpty(String)}.
     */
    public static boolean hasText(String text) {
        return isNotEmpty(text);
    }

    /**
     * "#RRGGBB" or "#AARRGGBB".
     */
    public static boolean isHexColor(String text) {
        return text != null && HEX_COLOR.matcher(text).matches();
    }

    public static boolean isValidEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /**
     * An account is a mobile number (11 digits starting with 1) or an email address.
     */
    public static boolean isValidAccount(String text) {
        return text != null && (MOBILE.matcher(text.trim()).matches() || isValidEmail(text));
    }

    /**
     * A bundled icon is named by its drawable name ("ic_..."), a server icon by its file name
     * with an extension.
     */
    public static boolean isLocalIcon(String icon) {
        return isNotEmpty(icon) && icon.indexOf('.') < 0 && icon.indexOf('/') < 0;
    }

    /**
     * 0.125 gives "12.5%".
     */
    public static String formatPercent(double value) {
        return new DecimalFormat("0.#%").format(value);
    }

    /**
     * The label, a line break and the total, the total in the given text appearance.
     */
    public static CharSequence buildCenterText(Context context, String label, double total, int styleRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(label).append('\n');
        int start = builder.length();
        builder.append(MoneyFormatter.formatWithSeparators(total));
        builder.setSpan(new TextAppearanceSpan(context, styleRes), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
