package com.selravo.wjz.activity.other;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.ui.NavigationBarStyle;

/**
 * The report detail (流水) opened from the statistics screen; it shows its title only.
 */
public class ExpenseBillActivity extends Base {

    @Override
    protected int getContentView() {
        return R.layout.activity_expense_bill;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int type) {
        style.setTitle(R.string.expense_bill);
        style.setLeftIcon(R.drawable.ic_back_white);
    }
}
