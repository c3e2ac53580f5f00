/*
 * Opens CatelogBillListActivity for category 1 of sheet 1 in the current month and checks its
 * rows. The tests cover which bills appear, how a row shows amounts, remark, reimbursement, owner
 * and photos, and how the list reacts to bill-change events and clicks. setUp seeds three bills
 * and one sheet member on top of BudgetJobsTest's prepared database, then starts the activity and
 * idles so the rows are bound before any test reads them. The constants and helpers come from
 * BudgetJobsTest, whose class initialization also points ApiConfig.wjzHost at the StubServer.
 */
package com.selravo.wjz.budget;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.budget.activity.CatelogBillListActivity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.event.BillDetailModifyEvent;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.cache.UserSheetShareCache;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.picker.PhotoPreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.selravo.wjz.budget.BudgetJobsTest.MONTH;
import static com.selravo.wjz.budget.BudgetJobsTest.NOW;
import static com.selravo.wjz.budget.BudgetJobsTest.idle;
import static com.selravo.wjz.budget.BudgetJobsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J5 (a category's bills of the month) and J6 (one bill's row), from the budget overview's
 * category row.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetBillListTest {

    private CatelogBillListActivity activity;
    private RecyclerView rows;

    /**
     * Inserts straight through the DAO, so the bill exists only in the local database. uid names
     * the member who recorded it; currency and amount give the spent value, and cash is the
     * yen-sign figure, so bill 12 shows $10.00 and ¥70.00.
     */
    static UserBillDb bill(long id, long catelog, long uid, String currency, double amount, double cash, long time) {
        UserBillDb bill = new UserBillDb();
        bill.setId(id);
        bill.setUid(uid);
        bill.setUser_sheet_id(1);
        bill.setCatelog1(catelog);
        bill.setCurrency(currency);
        bill.setAmmount(amount);
        bill.setCash(cash);
        bill.setBill_time(time);
        UserBillDbHelper.getInstance().getDao().insert(bill);
        return bill;
    }

    @Before
    public void setUp() throws InterruptedException {
        // Must come first. It waits for the seeded database and makes sheet 1 current, and
        // referring to BudgetJobsTest here runs its static block, which sets the server host.
        BudgetJobsTest.prepare();
        UserBillDb lunch = bill(11, 1, 0, "CNY", 400, 400, NOW - 1000);
        lunch.setRemark("午饭");
        // These changes are written back with update because bill() has already stored the row.
        // The reimbursement flag and the three comma-separated picture names feed the
        // reimbursement label and photo strip checked in j6.
        lunch.setBaoxiao_allow(1);
        lunch.setPic("a.jpg,b.jpg,c.jpg");
        UserBillDbHelper.getInstance().getDao().update(lunch);
        bill(12, 1, 77, "USD", 10, 70, NOW - 2000);
        // Bill 13 is in category 2, so the category 1 list holds only bills 11 and 12, and 11, the
        // later of the two, is row 0.
        bill(13, 2, 0, "CNY", 50, 50, NOW);
        UserSheetShareDb member = new UserSheetShareDb();
        member.setId(1);
        member.setUser_sheet_id(1);
        member.setUid(77);
        member.setUser_nick("ann");
        // Member uid 77 links bill 12 to the nick shown as its owner; bill 11 has uid 0, and its
        // owner field stays hidden.
        UserSheetShareCache.getInstance().saveAll(Collections.singletonList(member));

        CatelogQueryParams params = new CatelogQueryParams();
        params.catelog_name = "餐饮";
        params.catelog_id = 1;
        params.user_sheet_id = 1;
        // MONTH limits the list to bills of the current month.
        params.budget_time = MONTH;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatelogBillListActivity.class)
                .putExtra("catelog_query_params", params);
        activity = Robolectric.buildActivity(CatelogBillListActivity.class, intent).setup().get();
        idle();
        rows = (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    private static boolean shownIn(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void j5CategoryBillsOpenTheirDetailsAndFollowTheirChanges() {
        assertEquals("餐饮", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(2, rows.getChildCount());

        // The extras are checked against values that differ from the getters' defaults, so the
        // asserts prove operate type -1 and the false RespText2BillOther flag were really set.
        rows.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(-1, details.getIntExtra("bill_operate_type", 0));
        assertFalse(details.getBooleanExtra("RespText2BillOther", true));

        UserBillEntity changed = new UserBillEntity(12, 77, "1", "餐饮");
        changed.setMoney("USD", 20, 140);
        changed.setTexts(null, "改了", null);
        // A modify event with code 1 replaces the matching bill 12 in place, so row 1 shows the
        // new remark; code 0 for bill 11 removes that bill and leaves one row.
        EventBus.getDefault().post(new BillDetailModifyEvent(1, changed));
        idle();
        assertEquals("改了", rowText(rows, 1, R.id.tv_remark));
        EventBus.getDefault().post(new BillDetailModifyEvent(0, new UserBillEntity(11, 0, "1", "餐饮")));
        idle();
        assertEquals(1, rows.getChildCount());

        // Leaving by back finishes the list and reports RESULT_OK to its caller.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void j6BillRowShowsAmountsRemarkReimbursementOwnerAndPhotos() {
        View lunch = rows.getChildAt(0);
        assertEquals("¥400.00", rowText(rows, 0, R.id.tv_amount));
        // Bill 11 is in CNY, so its amount alone is shown and the separate cash line stays hidden,
        // while bill 12 in USD shows both.
        assertFalse(shownIn(lunch, R.id.tv_cash));
        assertEquals("午饭", rowText(rows, 0, R.id.tv_remark));
        assertTrue(shownIn(lunch, R.id.tv_baoxiao));
        // baoxiao_allow 1 shows the reimbursement label with its not-yet-reimbursed text.
        assertEquals("未报销", rowText(rows, 0, R.id.tv_baoxiao));
        assertFalse(shownIn(lunch, R.id.tv_user_name));

        View other = rows.getChildAt(1);
        assertEquals("$10.00", rowText(rows, 1, R.id.tv_amount));
        assertEquals("¥70.00", rowText(rows, 1, R.id.tv_cash));
        assertEquals("ann", rowText(rows, 1, R.id.tv_user_name));
        assertFalse(shownIn(other, R.id.rv_photo_select));

        RecyclerView photos = (RecyclerView) lunch.findViewById(R.id.rv_photo_select);
        // The three names in the pic field give three photo cells; bill 12 has no pictures, and
        // its strip is hidden.
        assertEquals(3, photos.getChildCount());
        photos.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Clicking the second photo passes its index 1 and opens the preview without editing.
        assertEquals(1, preview.getIntExtra("photo_position", -1));
        assertFalse(preview.getBooleanExtra("photo_is_edit", true));
    }
}
