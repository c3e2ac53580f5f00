/*
 * Test helpers that fill the database the app opens and then open CommonActivity on a fragment
 * type. sheet has to run first. It waits for the seed, clears the current sheet, inserts sheet 7
 * with its shares and reports the change to the presenter controller. bill always writes to sheet
 * 7, and start and open build the screen from whatever data is stored by then.
 */
package com.selravo.wjz.stats;

import android.content.Intent;

import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.cache.DataLayerJobsTest;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.cache.UserSheetShareCache;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.mvp.PresenterController;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The statistics tests' data: a current sheet with members and bills in the database the app
 * opens, and the statistics screens opened by Intent.
 */
public class StatsData {

    /**
     * Sheet 7 of the template, current, with that many members (shares).
     */
    public static UserSheetDb sheet(long templete, int members, int beginOfMonth) throws InterruptedException {
        DataLayerJobsTest.awaitSeed();
        PresenterController.getInstance().clearSheet();
        // Owner uid 0. begin_of_month is set before the insert, so the stored row already holds
        // it.
        UserSheetDb sheet = DataLayerJobsTest.sheet(7, 0, templete, "CNY", "#336699");
        sheet.setBegin_of_month(beginOfMonth);
        UserSheetDao.getInstance().insert(sheet);
        // Share ids and uids both run from 1 to members. insertOrReplace lets a repeated id
        // overwrite an existing row instead of failing.
        for (int i = 1; i <= members; i++) {
            UserSheetShareDb share = new UserSheetShareDb();
            share.setId(i);
            share.setUser_sheet_id(7);
            share.setUid(i);
            UserSheetShareCache.getInstance().getDao().insertOrReplace(share);
        }
        // Reporting the sheet with code 0 makes sheet 7 current for the screens opened afterwards.
        PresenterController.getInstance().notifySheetChanged(sheet, 0);
        return sheet;
    }

    public static void bill(long id, long catelog1, long memberId, int isincome, double cash, long time, String remark) {
        UserBillDb db = new UserBillDb();
        db.setId(id);
        db.setUser_sheet_id(7);
        db.setCatelog1(catelog1);
        db.setUser_member_id(memberId);
        // Narrowed to short. The tests use 0 for an expense and 1 for income.
        db.setIsincome((short) isincome);
        db.setCash(cash);
        db.setBill_time(time);
        db.setRemark(remark);
        // A plain greenDAO insert, so reusing a bill id within one test throws a constraint error.
        UserBillDbHelper.getInstance().getDao().insert(db);
    }

    public static ActivityController<CommonActivity> start(int fragmentType) {
        // setup() runs the activity through create, start and resume, so its views exist when the
        // caller reads them.
        Intent intent = new Intent().putExtra("fragment_type", fragmentType).putExtra("is_show_back_menu", true);
        return Robolectric.buildActivity(CommonActivity.class, intent).setup();
    }

    public static CommonActivity open(int fragmentType) {
        return start(fragmentType).get();
    }
}
