/*
 * The sign-up screen's calls: context, views and texts by id, and hiding the keyboard.
 */
package com.selravo.wjz.mvp.view;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.mvp.HostView;

/**
 * The sign-up screen.
 */
public interface RegistView extends HostView {

    Context getContext();

    <T extends View> T getView(int resId);

    void setText(int id, String strText);

    void hideInput();
}
