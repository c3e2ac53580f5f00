/*
 * Builds a new sheet record from the picked template and the current user and inserts it with
 * default categories parsed from a bundled SQL asset. It then announces the sheet, queues a sync
 * for a signed-in user and closes. canBack gates both the back key and navigation item -1.
 */
package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.cache.SheetLogic;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.common.task.SheetSyncTask;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adding a sheet (account book). Extras: "is_first" (the user's first sheet), "is_can_back"
 * (false: the screen cannot be left by back). A template is picked from the list and the sheet is
 * named by the field, or by the template when it is empty; the new sheet is shaped like the seeded
 * sheet of initdata.sql, gets its default categories, becomes the current one (code 1), is synced
 * for a signed-in user, and the page closes (the first sheet opens the main screen and closes
 * every other screen).
 */
@Router(value = "addSheet", booleanParams = "is_can_back")
public class AddSheetActivity extends Base {

    /**
     * True unless the caller passes false for "is_can_back".
     */
    private boolean canBack;
    private List<SheetTempleteDb> templetes;
    private ListView templeteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; an absent extra counts as true, so back works unless it is
        // disabled explicitly.
        canBack = getIntent().getBooleanExtra("is_can_back", true);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_add_sheet_tip)).setText(
                getIntent().getBooleanExtra("is_first", false) ? R.string.add_first_sheet : R.string.add_sheet);
        // Every stored template, in the DAO's order; row i of the list is templetes[i].
        templetes = SheetLogic.getInstance().getDao().loadAll();
        List<String> names = new ArrayList<>();
        for (SheetTempleteDb templete : templetes) {
            names.add(templete.getName());
        }
        templeteList = (ListView) findViewById(R.id.lv_templetes);
        templeteList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // The first row is preselected, so whenever templates exist, getCheckedItemPosition
        // returns a real index.
        templeteList.setItemChecked(0, true);
        findViewById(R.id.btn_add_sheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSheet();
            }
        });
    }

    private void addSheet() {
        SheetTempleteDb templete = templetes.get(templeteList.getCheckedItemPosition());
        String name = ((EditText) findViewById(R.id.et_name)).getText().toString().trim();
        long uid = UserManager.getInstance().getUid();
        boolean login = UserManager.getInstance().isLogin();
        long now = System.currentTimeMillis();
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(AppUtils.generateRequestId());
        sheet.setUid(uid);
        // A blank field (for example "  ", which trims to "") falls back to the template's name,
        // and the chosen name goes through uniqueSheetName.
        sheet.setName(AppUtils.uniqueSheetName(name.isEmpty() ? templete.getName() : name, 0));
        sheet.setCurrency("CNY");
        // nextSortOrder returns a long that is narrowed to int here.
        sheet.setSort_order((int) UserSheetDao.getInstance().nextSortOrder(uid));
        sheet.setSheet_templete_id(templete.getId());
        sheet.setTheme_id(1L);
        sheet.setBg_color("#5bbce2");
        sheet.setBegin_of_month(1);
        sheet.setCreated(now);
        sheet.setUpdated(now);
        // 1 for a signed-in user, 9 otherwise; the default categories copy this status.
        sheet.setSyncstatus(login ? 1 : 9);
        // The sheet is stored first, and the categories then refer to its id.
        UserSheetDao.getInstance().insert(sheet);
        // An IOException is only printed, so the sheet still exists and the flow continues, but
        // with no categories.
        try {
            addDefaultCatalogs(sheet);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Announced before the sync and the close, so other screens can switch to the new sheet.
        PresenterController.getInstance().notifySheetChanged(sheet, 1);
        if (login) {
            // Only a signed-in user's sheet is pushed, and only this sheet's id.
            ActivityNavigator.startTask(this, new SheetSyncTask(2, Collections.singletonList(sheet.getId())));
        }
        // For a first sheet, the main screen opens and every other screen is closed; this page
        // then finishes too.
        if (getIntent().getBooleanExtra("is_first", false)) {
            ActivityNavigator.startActivity(this, MainViewActivity.class);
            ActivityStack.getInstance().finishAllExceptMainView();
        }
        finish();
    }

    /**
     * The seeded sheet's user_sheet_catalog rows, as initdata.sql lists them, copied for the sheet.
     */
    private static void addDefaultCatalogs(UserSheetDb sheet) throws IOException {
        // Collected in full and inserted only after the whole file has been read.
        List<UserSheetCatalogDb> catalogs = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                MyApplication.getInstance().getAssets().open("initdata.sql"), "UTF-8"));
        // The finally block closes the reader even when reading or parsing throws.
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Rows of every other table are skipped.
                if (!line.startsWith("INSERT INTO \"user_sheet_catalog\"")) {
                    continue;
                }
                // The column names sit between the first '(' and the first ')', separated by ", ".
                // Example: INSERT INTO "user_sheet_catalog" ("catalog_id", "name") VALUES ('5',
                // 'Food'); gives the column names "catalog_id" and "name".
                String[] columns = line.substring(line.indexOf('(') + 1, line.indexOf(')')).split(", ");
                // 8 is the length of "VALUES (", so the values run up to the last ')'. For the
                // example row the values are '5' and 'Food', which become 5 and Food once the
                // quotes are stripped.
                String[] values = line.substring(line.indexOf("VALUES (") + 8, line.lastIndexOf(')')).split(", ");
                Map<String, String> row = new HashMap<>();
                // Columns and values are paired by position, with the double quotes removed from
                // names and the single quotes from values.
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i].replace("\"", ""), values[i].replace("'", ""));
                }
                UserSheetCatalogDb catalog = new UserSheetCatalogDb();
                // The asset row's own id is not used; every copy gets a new id.
                catalog.setId(AppUtils.generateRequestId());
                // catalog_id keeps the seeded value, so the same category id recurs in every
                // sheet.
                catalog.setCatalog_id(Long.parseLong(row.get("catalog_id")));
                catalog.setUser_sheet_id(sheet.getId());
                catalog.setUid(sheet.getUid());
                catalog.setName(row.get("name"));
                catalog.setIcon_code(row.get("icon_code"));
                catalog.setIsincome(Short.valueOf(row.get("isincome")));
                catalog.setSort_order(Integer.parseInt(row.get("sort_order")));
                // Timestamps and sync status are taken from the sheet, so the sheet and its
                // categories agree.
                catalog.setCreated(sheet.getCreated());
                catalog.setUpdated(sheet.getUpdated());
                catalog.setSyncstatus(sheet.getSyncstatus());
                catalogs.add(catalog);
            }
        } finally {
            reader.close();
        }
        // One transaction for all rows; if reading failed, none are inserted.
        CategoryService.getInstance().getDao().insertInTx(catalogs);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int type) {
        style.setTitle(R.string.add_sheet);
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        // Returning true for item -1 while canBack is false consumes the item, so the base
        // handling never runs; every other case goes to super.
        return (itemId == -1 && !canBack) || super.onItemSelectListener(itemId);
    }

    @Override
    public void onBackPressed() {
        // With canBack false, the back key is ignored.
        if (canBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_sheet;
    }
}
