package com.selravo.wjz.activity.travel;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.AccountFragment;

/**
 * The home of a sheet child (travel or investment): AccountFragment with this screen's extras as
 * its arguments, so it shows the child's bills, name and menu; the bar's items are the home's.
 */
public class TravelSheetChildListActivity extends BaseSwipeBackActivity {

    private AccountFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new AccountFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_account, fragment, "bill_add").commitNow();
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        return fragment.onItemSelectListener(itemId) || super.onItemSelectListener(itemId);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_travel_sheet_child_list;
    }
}
