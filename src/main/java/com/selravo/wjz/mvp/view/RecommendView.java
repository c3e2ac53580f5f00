package com.selravo.wjz.mvp.view;

import android.view.View;

import com.selravo.wjz.mvp.HostView;

/**
 * The launch hub (sign-in, sign-up, QQ/WeChat).
 */
public interface RecommendView extends HostView {

    <T extends View> T getView(int resId);
}
