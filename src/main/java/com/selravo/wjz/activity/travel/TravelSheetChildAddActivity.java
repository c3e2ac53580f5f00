/*
 * Displays the name of the travel child sheet carried in the "User_sheet_child_obj" extra, on the
 * same layout the share screen uses, or an empty name when no child is given.
 */
package com.selravo.wjz.activity.travel;

import android.os.Bundle;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.model.database.TravelSheetChildModel;

/**
 * Adding or changing a travel child sheet: it shows the child given as `User_sheet_child_obj`.
 */
public class TravelSheetChildAddActivity extends Base {

    @Override
    protected int getContentView() {
        return R.layout.activity_sheet_extra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of another type in this extra fails the cast. A missing one yields null and so a
        // blank name below.
        TravelSheetChildModel child = (TravelSheetChildModel) getIntent().getSerializableExtra("User_sheet_child_obj");
        ((TextView) findViewById(R.id.tv_name)).setText(child == null ? "" : child.getName());
    }
}
