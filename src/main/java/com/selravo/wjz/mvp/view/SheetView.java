package com.selravo.wjz.mvp.view;

import android.view.View;

import com.selravo.wjz.mvp.HostView;

/**
 * The screen that shows the sheet grid (MainViewActivity).
 */
public interface SheetView extends HostView {

    <T extends View> T getView(int id);

    /**
     * Shows a list; the chosen position goes back to the presenter with the tag.
     */
    void showItemsDialog(String title, String[] items, int tag);

    /**
     * Shows a confirm dialog; the pressed button goes back to the presenter with the tag.
     */
    void showDialog(int titleRes, String msg, int cancelRes, int okRes, int tag);

    void setForbiddenOpEvent(boolean forbidden);

    void startRefreshAnimation();
}
