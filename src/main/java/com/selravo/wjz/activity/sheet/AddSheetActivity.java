package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.ui.NavigationBarStyle;

/**
 * Adding a sheet (account book). Extras: "is_first" (the user's first sheet), "is_can_back"
 * (false: the screen cannot be left by back).
 */
@Router(value = "addSheet", booleanParams = "is_can_back")
public class AddSheetActivity extends Base {

    private boolean canBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        canBack = getIntent().getBooleanExtra("is_can_back", true);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_add_sheet_tip)).setText(
                getIntent().getBooleanExtra("is_first", false) ? R.string.add_first_sheet : R.string.add_sheet);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int type) {
        style.setTitle(R.string.add_sheet);
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        return (itemId == -1 && !canBack) || super.onItemSelectListener(itemId);
    }

    @Override
    public void onBackPressed() {
        if (canBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_sheet;
    }
}
