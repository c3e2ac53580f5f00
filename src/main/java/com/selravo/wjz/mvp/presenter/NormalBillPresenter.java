package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.view.BillDetailsView;
import com.selravo.wjz.ui.NavigationBarStyle;

/**
 * A new bill of the current sheet (the main screen's add action).
 */
public class NormalBillPresenter extends BillOperatePresenter {

    public NormalBillPresenter(BillDetailsView view) {
        super(view);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle navigationBarStyle, int color) {
        super.updateNavigationBarStyle(navigationBarStyle, color);
        navigationBarStyle.setTitle(R.string.add_bill);
    }
}
