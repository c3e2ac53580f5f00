package com.selravo.wjz.mvp.view;

import android.view.View;

import com.selravo.wjz.mvp.HostView;

/**
 * The statistics screen: tabs by the sheet template's charts.
 */
public interface StatisticsView extends HostView {

    void resetToolbar();

    /**
     * The tabs are built again the next time the screen shows.
     */
    void markNeedRefresh();

    <T extends View> T getView(int resId);
}
