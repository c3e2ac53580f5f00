package com.selravo.wjz.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Money text: fixed two decimals, thousands separators, rounding.
 */
public class MoneyFormatter {

    private static final Pattern INTEGER = Pattern.compile("^-?\\d+$");

    private static String format(double value, String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Two decimals, no separators: 1234.5 gives "1234.50".
     */
    public static String format(double value) {
        return format(value, "0.00");
    }

    /**
     * Two decimals with separators: 1234.5 gives "1,234.50".
     */
    public static String formatAmount(double value) {
        return format(value, "#,##0.00");
    }

    /**
     * Separators, up to two decimals: 1234.5 gives "1,234.5".
     */
    public static String formatWithSeparators(double value) {
        return format(value, "#,##0.##");
    }

    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Groups the integer part of a number as typed: "12345.6" gives "12,345.6".
     *
     * @throws NumberFormatException when the text is not a number
     */
    public static String addSeparators(String text) {
        String plain = stripSeparators(text);
        new BigDecimal(plain);
        int dot = plain.indexOf('.');
        String integer = dot < 0 ? plain : plain.substring(0, dot);
        StringBuilder grouped = new StringBuilder();
        int start = integer.startsWith("-") || integer.startsWith("+") ? 1 : 0;
        for (int i = start; i < integer.length(); i++) {
            if (i > start && (integer.length() - i) % 3 == 0) {
                grouped.append(',');
            }
            grouped.append(integer.charAt(i));
        }
        return integer.substring(0, start) + grouped + (dot < 0 ? "" : plain.substring(dot));
    }

    /**
     * The text without separators; null stays null.
     */
    public static String stripSeparators(String text) {
        return text == null ? null : text.replace(",", "");
    }

    /**
     * Length in display units: a CJK character counts 2, any other character 1.
     */
    public static int getTextLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) >= 0x2E80 ? 2 : 1;
        }
        return length;
    }

    /**
     * Whole numbers only, such as the text of an int or long value.
     */
    public static boolean isNumeric(String text) {
        return text != null && INTEGER.matcher(text).matches();
    }
}
