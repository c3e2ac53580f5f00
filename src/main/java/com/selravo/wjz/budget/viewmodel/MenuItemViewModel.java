package com.selravo.wjz.budget.viewmodel;

import android.databinding.ObservableBoolean;
import android.view.View;

/**
 * A menu entry of a budget screen: shown while visible, its click goes to the listener.
 */
public class MenuItemViewModel {

    public interface MenuListener {
        void onClick(View view);
    }

    public ObservableBoolean visible = new ObservableBoolean(true);

    private MenuListener listener;

    public MenuItemViewModel(MenuListener listener) {
        this.listener = listener;
    }

    public void setVisible(boolean visible) {
        this.visible.set(visible);
    }

    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
