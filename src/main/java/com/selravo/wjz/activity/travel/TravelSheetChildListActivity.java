package com.selravo.wjz.activity.travel;

import android.os.Bundle;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.ui.NavigationBarStyle;

/**
 * A sheet child (travel or investment): its name as the title, its income, cost and balance.
 */
public class TravelSheetChildListActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InvestmentCostIncomeClass child = (InvestmentCostIncomeClass) getIntent().getSerializableExtra("User_sheet_child_invsettemt");
        if (child != null) {
            getNavigationBar().setTitle(child.getName());
            ((TextView) findViewById(R.id.tv_cost_income)).setText(child.getCostAndIncome(this, "¥"));
            ((TextView) findViewById(R.id.tv_balance)).setText(child.getCostIncomeBalance(this, "¥"));
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int curBarType) {
        style.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_travel_sheet_child_list;
    }
}
