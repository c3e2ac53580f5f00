package com.selravo.wjz.mvp.view;

import android.view.View;

import com.selravo.wjz.mvp.HostView;

/**
 * The launch screen: it shows the saved splash ad with a skip countdown.
 */
public interface SplashView extends HostView {

    /**
     * The countdown's length in milliseconds, set before the ad loads.
     */
    void showCountTime(long totalCountTime);

    /**
     * Ends the countdown now.
     */
    void finishTimer();

    /**
     * Loads the ad image; the countdown starts once it has loaded.
     */
    void loadImage(String path);

    <T extends View> T getView(int resId);
}
