package com.selravo.wjz.mvp.view;

import android.view.View;

import com.selravo.wjz.mvp.HostView;

/**
 * A screen with the period picker (title, arrow, panel and date pager).
 */
public interface DatePeriodView extends HostView {

    <T extends View> T getView(int resId);
}
