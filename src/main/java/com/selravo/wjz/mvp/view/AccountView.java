/*
 * The calls that can be made on the current sheet's home fragment: its arguments, the sheet child
 * and cost/income data, the bill query, the selected position and the toolbar.
 */
package com.selravo.wjz.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.HostView;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;

/**
 * The home fragment of the current sheet (AccountFragment).
 */
public interface AccountView extends HostView {

    /**
     * Takes a Bundle of arguments; getFragmentArguments returns the fragment's own.
     */
    void applyArguments(Bundle arguments);

    Bundle getFragmentArguments();

    boolean showExampleTip(boolean show);

    TravelSheetChildModel getTravelSheetChild();

    InvestmentCostIncomeClass getInvestmentCostIncome();

    /**
     * Switches the fragment to the sheet with this id.
     */
    void switchSheet(long id);

    LayoutCostIncome getCostIncomeLayout();

    boolean isNeedRefresh();

    long getSheetChildId();

    BillQueryReq getBillQueryReq();

    boolean isNeedExpenseOnLongClick();

    int getSelectedIndex();

    /**
     * Sets the position that getSelectedIndex returns.
     */
    void setSelectedIndex(int position);

    Base getBaseActivity();

    <T extends View> T getView(int id);

    void setTitle(String title);

    /**
     * Sets up the given toolbar; showType selects how it is shown.
     */
    void configureToolbar(NavigationBarStyle toolbar, int showType);
}
