/*
 * Each setData call rebuilds one equally weighted TextView per title and highlights one tab
 * through select. select marks every tab as selected or not, and colours the chosen one with the
 * theme colour read at that moment. A tap selects its tab before telling the listener.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.ui.tint.ThemeColor;

import java.util.List;

/**
 * A row of tab titles, one selected; tapping a title selects it and reports its position.
 */
public class WTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private OnTabSelectedListener listener;

    public WTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> titles, int selected) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // A final copy of i, so each click handler keeps its own position.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        listener.onTabSelected(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // An out-of-range index leaves every tab grey and unselected, since select only compares
        // positions.
        select(selected);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // setData adds only TextViews, which this cast relies on.
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? ThemeColor.getThemeColor() : Color.GRAY);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }
}
