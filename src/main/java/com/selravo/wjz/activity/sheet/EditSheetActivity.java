package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.greendao.UserSheetDb;

/**
 * Sheet settings, in its plainest form: shows the sheet given as `user_sheet`.
 */
public class EditSheetActivity extends Base {

    @Override
    protected int getContentView() {
        return R.layout.activity_sheet_extra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSheetDb sheet = (UserSheetDb) getIntent().getSerializableExtra("user_sheet");
        ((TextView) findViewById(R.id.tv_name)).setText(sheet == null ? "" : sheet.getName());
    }
}
