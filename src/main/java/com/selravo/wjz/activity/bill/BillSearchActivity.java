/*
 * Builds a bill search from two fragments: the label fragment gathers the query, and each tap on
 * the search view turns that fragment's presenter model into a request and lists the bills in a
 * new fragment.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.fragment.LabelListFragment;
import com.selravo.wjz.mvp.query.BillQueryPresenter;

/**
 * Bill search: the query labels (LabelListFragment of type 0 with its BillQueryPresenter) and,
 * below them, the bills of the last search, listed by a home fragment given the query.
 */
@Router("billQuery")
public class BillSearchActivity extends Base {

    /**
     * Created once in onCreate and read on every search.
     */
    private LabelListFragment labels;

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        labels = LabelListFragment.newInstance(0);
        // commitNow attaches the label fragment synchronously, so it is in place before any search
        // tap reads its presenter.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_label_list, labels).commitNow();
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        Bundle arguments = new Bundle();
        // The cast requires the label fragment's presenter model to be a BillQueryPresenter; the
        // request travels to the bill fragment as "billQueryReq".
        arguments.putSerializable("billQueryReq", ((BillQueryPresenter) labels.getPresenter().getModel()).buildQueryRequest());
        AccountFragment bills = new AccountFragment();
        bills.setArguments(arguments);
        bills.setMainViewEnabled(false);
        // replace, not add, so each search discards the previous result list instead of stacking a
        // second one over it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_bill_list, bills).commitNow();
    }
}
