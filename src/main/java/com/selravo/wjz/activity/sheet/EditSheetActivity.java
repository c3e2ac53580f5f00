package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.cache.CurrencyManager;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.common.task.SheetSyncTask;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sheet settings of the sheet given as `user_sheet`: its name, currency (the currencies the app
 * holds) and month start day (1 to 28, days every month has). Saving stores the sheet, announces
 * it (code 5, while the current sheet still holds the old values), syncs it and closes.
 */
public class EditSheetActivity extends Base {

    private final List<String> currencies = new ArrayList<>();
    private final List<Integer> days = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_sheet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy, so the sheet it was opened with keeps its values until the change is announced.
        final UserSheetDb sheet = new UserSheetDb().assignment(
                new VUserSheet().assignment((UserSheetDb) getIntent().getSerializableExtra("user_sheet")));
        ((EditText) findViewById(R.id.et_name)).setText(sheet.getName());
        for (CountryExchangeDb exchange : CurrencyManager.getInstance().getDao().loadAll()) {
            currencies.add(exchange.getCurrency());
        }
        for (int day = 1; day <= 28; day++) {
            days.add(day);
        }
        Spinner currency = (Spinner) findViewById(R.id.sp_currency);
        currency.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currencies));
        currency.setSelection(Math.max(0, currencies.indexOf(sheet.getCurrency())));
        Spinner beginOfMonth = (Spinner) findViewById(R.id.sp_begin_of_month);
        beginOfMonth.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, days));
        beginOfMonth.setSelection(Math.max(0, days.indexOf(sheet.getBegin_of_month())));
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(sheet);
            }
        });
    }

    private void save(UserSheetDb sheet) {
        String name = ((EditText) findViewById(R.id.et_name)).getText().toString().trim();
        if (!name.isEmpty()) {
            sheet.setName(name);
        }
        sheet.setCurrency(currencies.get(((Spinner) findViewById(R.id.sp_currency)).getSelectedItemPosition()));
        sheet.setBegin_of_month(days.get(((Spinner) findViewById(R.id.sp_begin_of_month)).getSelectedItemPosition()));
        sheet.setUpdated(System.currentTimeMillis());
        UserSheetDao.getInstance().insert(sheet);
        PresenterController.getInstance().notifySheetChanged(sheet, 5);
        // The current sheet is read again from the database, so the screens show the new values.
        PresenterController.getInstance().restoreSheet();
        ActivityNavigator.startTask(this, new SheetSyncTask(2, Collections.singletonList(sheet.getId())));
        finish();
    }
}
