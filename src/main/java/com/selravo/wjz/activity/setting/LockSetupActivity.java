package com.selravo.wjz.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;

/**
 * Setting up a gesture lock, opened when none is set; it opens with no extras.
 */
public class LockSetupActivity extends Base {

    @Override
    protected int getContentView() {
        return R.layout.activity_sheet_extra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_name)).setText(R.string.gesture_lock_setup);
    }
}
