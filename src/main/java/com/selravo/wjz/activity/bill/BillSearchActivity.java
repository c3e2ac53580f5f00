package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;

/**
 * Bill search, in its plainest form: it opens with no extras.
 */
@Router("billQuery")
public class BillSearchActivity extends Base {

    @Override
    protected int getContentView() {
        return R.layout.activity_sheet_extra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_name)).setText(R.string.bill_search);
    }
}
