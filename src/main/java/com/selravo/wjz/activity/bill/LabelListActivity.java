package com.selravo.wjz.activity.bill;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.fragment.LabelListFragment;

/**
 * Hosts the label list of the "label_type" extra (1 the user's labels, 2 simple, 4 report, else
 * the bill query's filters).
 */
public class LabelListActivity extends Base {
    private LabelListFragment fragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_label_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = LabelListFragment.newInstance(getIntent().getIntExtra("label_type", 1));
        getSupportFragmentManager().beginTransaction().add(R.id.fl_label_list, fragment).commitNow();
    }

    @Override
    protected void initAfterDecorViewPost() {
        fragment.setupToolbar(getNavigationBar(), 0);
    }
}
