/*
 * setViewPager reads the pager's current page and registers a page listener that stores each newly
 * selected index and redraws. onDraw draws nothing until a pager with an adapter is set; it reads
 * the page count from that adapter.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager; the current page's dot is filled.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is a quarter of the height and dot centres are 4r apart, so the dots span
        // (2n-1)·2r and are centred horizontally. For example, with height 20, 3 pages and width
        // 200: r=5, span 50, centres at 80, 100 and 120.
        float radius = getHeight() / 4f;
        float left = (getWidth() - (count * 2 - 1) * radius * 2) / 2 + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(left + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}
