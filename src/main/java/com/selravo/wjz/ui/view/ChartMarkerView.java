package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.selravo.wjz.R;

/**
 * The line chart's marker: the value at the touched point.
 */
public class ChartMarkerView extends MarkerView {
    private final TextView tvContent;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * Red text for the expense chart, green for the others.
     */
    public void setTvContentColor(boolean expense) {
        tvContent.setTextColor(ContextCompat.getColor(getContext(), expense ? R.color.color_ff5a5b : R.color.color_40c1aa));
    }
}
