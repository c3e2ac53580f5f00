package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;

import com.selravo.wjz.R;

/**
 * The statistics charts' colours: the index-th colour of the expense or the income palette, the
 * palette repeating past its end.
 */
public class ChartColors {

    public static int costColor(Context context, int index) {
        return color(context, R.array.chart_cost_colors, index);
    }

    public static int incomeColor(Context context, int index) {
        return color(context, R.array.chart_income_colors, index);
    }

    private static int color(Context context, int paletteRes, int index) {
        TypedArray palette = context.getResources().obtainTypedArray(paletteRes);
        int color = palette.getColor(index % palette.length(), 0);
        palette.recycle();
        return color;
    }
}
