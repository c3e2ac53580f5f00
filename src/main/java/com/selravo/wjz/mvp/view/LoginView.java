/*
 * The sign-in screen's calls: views by id, visibility, finish style and hiding the keyboard.
 */
package com.selravo.wjz.mvp.view;

import android.view.View;

import com.selravo.wjz.mvp.HostView;

/**
 * The sign-in screen.
 */
public interface LoginView extends HostView {

    <T extends View> T getView(int id);

    void setVisibility(int viewId, int visibility);

    void setFinishStyle(boolean status);

    void hideInput();
}
