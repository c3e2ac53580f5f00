package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.view.BillDetailsView;
import com.selravo.wjz.ui.NavigationBarStyle;

/**
 * One of the user's own bills: edited and saved in place, or deleted from the bar's menu.
 */
public class DefaultBillPresenter extends BillOperatePresenter {

    public DefaultBillPresenter(BillDetailsView view) {
        super(view);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle navigationBarStyle, int color) {
        super.updateNavigationBarStyle(navigationBarStyle, color);
        navigationBarStyle.inflateMenus(new int[]{R.menu.menu_bill_details});
    }
}
