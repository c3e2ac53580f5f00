package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The period picker: a title and a page for each kind of period (week, month, year), and a custom
 * title with no page.
 */
public class SlidingDatePagerView extends SlidingPageView {
    private final List<DatePageView> mViews = new ArrayList<>();
    private DatePageView.OnDateClickListener dateClickListener;
    private int defaultItem;

    public SlidingDatePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThemeColor(int color) {
        mSelectColor = color;
        for (DatePageView page : mViews) {
            page.setSelectColor(color);
        }
        if (getShownPage() >= 0) {
            showPage(getShownPage());
        }
    }

    public int getmSelectColor() {
        return mSelectColor;
    }

    public void setDateClickListener(DatePageView.OnDateClickListener listener) {
        dateClickListener = listener;
        for (DatePageView page : mViews) {
            page.setOnDateClickListener(listener);
        }
    }

    /**
     * A page of {@code count} periods of the kind {@code key} ("byweek", "bymonth", "byyear")
     * between min and max, the period of {@code selected} marked.
     */
    public void addPage(String key, String title, int count, long min, long max, long selected) {
        DatePageView page = new DatePageView(getContext(), key, count, min, max, selected);
        page.setSelectColor(mSelectColor);
        page.setOnDateClickListener(dateClickListener);
        mViews.add(page);
        addTitle(title, page);
    }

    public void addCustomTitle(String title) {
        addTitle(title, null);
    }

    public void setDefaultItem(int index) {
        defaultItem = index;
    }

    public void setupPages() {
        showPage(defaultItem);
    }

    public List<DatePageView> getmViews() {
        return mViews;
    }

    public void selectPage(int index, long time, boolean notify) {
        showPage(index);
        mViews.get(index).setSelectedTime(time, notify);
    }

    public void clearSelection() {
        for (DatePageView page : mViews) {
            page.setSelectedTime(0, false);
        }
    }

    /**
     * Marks the period of that time on the page shown.
     */
    public void selectTime(long time) {
        mViews.get(getShownPage()).setSelectedTime(time, false);
    }
}
