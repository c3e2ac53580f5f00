/*
 * Keeps two parallel lists, titles and pages, where a title added without a page has a null entry.
 * A title tap shows its page, if it has one, through showPage, which swaps the page holder's
 * single child and recolours every title. Subclasses add titles and choose which page is shown;
 * shownPage stays -1 until showPage first runs.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles over one page at a time: a title with a page shows it, and every title's tap is
 * reported to the title listener.
 */
public class SlidingPageView extends LinearLayout {

    public interface OnTitleClickListener {
        void onTitleSelected(String title, TextView tv);
    }

    private final LinearLayout titleRow;
    private final FrameLayout pageHolder;
    private final List<TextView> titles = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private OnTitleClickListener titleClickListener;
    private int shownPage = -1;
    protected int mSelectColor = Color.BLUE;

    public SlidingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleRow = new LinearLayout(context);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pageHolder = new FrameLayout(context);
        addView(pageHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        titleClickListener = listener;
    }

    /**
     * A title; with a null page it only reports its tap.
     */
    protected void addTitle(final String title, final View page) {
        final TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 20, 0, 20);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page != null) {
                    // The page's index equals its title's index, because addTitle appends to both
                    // lists together.
                    showPage(pages.indexOf(page));
                }
                if (titleClickListener != null) {
                    titleClickListener.onTitleSelected(title, tv);
                }
            }
        });
        // Zero width with weight 1 shares the row equally among all titles.
        titleRow.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titles.add(tv);
        pages.add(page);
    }

    protected void showPage(int index) {
        shownPage = index;
        pageHolder.removeAllViews();
        // The index must belong to a title added with a page; a null entry cannot be added to the
        // holder.
        pageHolder.addView(pages.get(index));
        for (int i = 0; i < titles.size(); i++) {
            // Only the title at index takes the select colour and the rest turn grey, so calling
            // this again after mSelectColor changes repaints the current title.
            titles.get(i).setTextColor(i == index ? mSelectColor : Color.GRAY);
        }
    }

    protected int getShownPage() {
        return shownPage;
    }
}
