package com.selravo.wjz.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;

/**
 * Gesture-lock settings, opened when a lock is set; it opens with no extras.
 */
public class LockSettingActivity extends Base {

    @Override
    protected int getContentView() {
        return R.layout.activity_sheet_extra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_name)).setText(R.string.gesture_lock_setting);
    }
}
