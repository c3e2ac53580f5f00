/*
 * Drives the home bill list and the bill search screen, with bills stored directly in sheet 1's
 * database, and checks which bills each view lists and in what order by reading the remark text of
 * laid-out rows. BudgetJobsTest.prepare sets up the data before each test. open builds an
 * activity, runs pending main-looper work and records the controller so tearDown destroys it. In
 * search, a filter is chosen by clicking tags in the label list and then the search button, and
 * the reset action brings back the current month.
 */
package com.selravo.wjz.mvp.presenter.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillSearchActivity;
import com.selravo.wjz.budget.BudgetJobsTest;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.ui.view.TagGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.selravo.wjz.activity.bill.BillDetailsActivityTest.storeBill;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's bill list (J1) and the bill search (J2), on the visitor's seeded sheet 1.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBillListTest {

    /**
     * Every controller built by open, so that tearDown can destroy each activity after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        BudgetJobsTest.prepare();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A bill of sheet 1 in category 3 (购物), or another, at that time. */
    private static UserBillDb bill(long id, long catalog, long time, String remark, int status) {
        // storeBill inserts the row first; time, remark and status are then set and written back
        // with update, and a status of -1 keeps a bill out of the home list, as the first test
        // shows.
        UserBillDb bill = storeBill(id, 1, 10, catalog, "CNY", 1);
        bill.setBill_time(time);
        bill.setRemark(remark);
        bill.setStatus(status);
        UserBillDbHelper.getInstance().getDao().update(bill);
        return bill;
    }

    /**
     * Rows become children only after measure and layout; the 5000-pixel height is meant to fit
     * every bill these tests store.
     */
    private static void layout(RecyclerView rows) {
        idle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
    }

    /**
     * Collects each laid-out row's remark in child order into a string such as [a, b].
     */
    private static String remarks(RecyclerView rows) {
        layout(rows);
        List<String> remarks = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            remarks.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_remark)).getText().toString());
        }
        return remarks.toString();
    }

    @Test
    public void j1HomeListsTheBillsNewestFirstAndADeletionThereReloadsIt() {
        // Three bills stored one second apart: the one with status -1 is skipped and the rest come
        // newest first, so 午饭 at now-1000 leads 早饭 at now-3000.
        long now = System.currentTimeMillis();
        bill(61, 3, now - 3000, "早饭", 0);
        bill(62, 3, now - 2000, "删掉的", -1);
        bill(63, 3, now - 1000, "午饭", 0);
        RecyclerView rows = open(MainViewActivity.class, new Intent()).findViewById(R.id.recycler_view);
        assertEquals("[午饭, 早饭]", remarks(rows));

        rows.getChildAt(0).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BillDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Opening from the list passes operate type -1 and the clicked bill as a serializable
        // VUserBill, here bill 63 from the top row.
        assertEquals(-1, details.getIntExtra("bill_operate_type", 0));
        assertEquals(63, ((VUserBill) details.getSerializableExtra("RespText2Bill")).getId());

        BillDetailsActivity detail = open(BillDetailsActivity.class, details);
        // The delete action asks for confirmation; clicking the dialog's positive button removes
        // bill 63, and the home list, still open, reloads to show only 早饭.
        detail.onItemSelectListener(R.id.action_delete);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("[早饭]", remarks(rows));
    }

    /** The group's tag that shows the name (or an AssertionError). */
    private static TagGroup.Tag tag(RecyclerView list, int group, String name) {
        // Lays out first so the group's row exists, then matches tags by text; the AssertionError
        // carries the missing name.
        layout(list);
        TagGroup tags = list.getChildAt(group).findViewById(R.id.tg_labels);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (tags.getTagAt(i).getText().toString().equals(name)) {
                return tags.getTagAt(i);
            }
        }
        throw new AssertionError(name);
    }

    private static RecyclerView search(BillSearchActivity activity) {
        activity.findViewById(R.id.tv_search).performClick();
        return activity.findViewById(R.id.fl_bill_list).findViewById(R.id.recycler_view);
    }

    private static EditText words(RecyclerView list) {
        layout(list);
        // The keyword field is looked for in the third row (index 2) of the label list, so it must
        // be read before a category group is inserted there.
        return list.getChildAt(2).findViewById(R.id.et_query_input);
    }

    @Test
    public void j2SearchesByMonthByKeywordAndByCategory() {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        long now = System.currentTimeMillis();
        // Bill 72 is dated one month back, while 71 and 73 are this month in categories 3 and 4;
        // picking last month finds only 72.
        bill(71, 3, now - 1000, "午饭", 0);
        bill(72, 3, lastMonth.getTimeInMillis(), "上月午饭", 0);
        bill(73, 4, now - 2000, "晚饭", 0);
        BillSearchActivity activity = open(BillSearchActivity.class, new Intent());
        RecyclerView labels = activity.findViewById(R.id.rl_label_list);

        tag(labels, 0, "上月").performClick();
        activity.findViewById(R.id.tv_search).performClick();
        RecyclerView found = activity.findViewById(R.id.fl_bill_list).findViewById(R.id.recycler_view);
        assertEquals("[上月午饭]", remarks(found));

        // reset: this month again; the words are looked for in the remark
        activity.findViewById(R.id.tv_action).performClick();
        // After the reset, 72 no longer matches even though its remark contains the keyword,
        // because it lies outside the current month.
        words(labels).setText("午饭");
        activity.findViewById(R.id.tv_search).performClick();
        found = activity.findViewById(R.id.fl_bill_list).findViewById(R.id.recycler_view);
        assertEquals("[午饭]", remarks(found));

        // by category: the expense and income groups are offered, and one category is picked
        words(labels).setText("");
        // The keyword was cleared so only the category applies; choosing 分类 puts the expense group
        // at row 2, and picking category 3 (购物) matches 71 but not 73 in category 4.
        tag(labels, 1, "分类").performClick();
        layout(labels);
        assertEquals("支出类别", ((TextView) labels.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        tag(labels, 2, "购物").performClick();
        activity.findViewById(R.id.tv_search).performClick();
        found = activity.findViewById(R.id.fl_bill_list).findViewById(R.id.recycler_view);
        assertEquals("[午饭]", remarks(found));
    }

    /** Issue 25 J1: 自定义 opens the range picker; the picked range is listed and shown as the label. */
    @Test
    public void j1CustomRangeListsItsBillsAndResetPutsThisMonthBack() {
        // Bills on the 3rd and 20th of last month plus one today; a range from the 1st to the 10th
        // of last month keeps only the bill of the 3rd.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DATE, 3);
        bill(81, 3, day.getTimeInMillis(), "3号", 0);
        day.set(Calendar.DATE, 20);
        bill(82, 3, day.getTimeInMillis(), "20号", 0);
        bill(83, 3, System.currentTimeMillis(), "今天", 0);
        BillSearchActivity activity = open(BillSearchActivity.class, new Intent());
        RecyclerView labels = activity.findViewById(R.id.rl_label_list);

        tag(labels, 0, "自定义").performClick();
        // The custom choice opens an AlertDialog holding two DatePickers; updateDate takes a
        // zero-based month, the same as Calendar.MONTH.
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.dp_period_start)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
        ((DatePicker) picker.findViewById(R.id.dp_period_end)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[3号]", remarks(search(activity)));
        // The label adds one to the zero-based Calendar.MONTH, so a month value of 2 prints as 3月,
        // and the range is shown as the first day followed by the last.
        String month = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
        // tag throws if no tag shows this text, so the call itself is the assertion.
        tag(labels, 0, month + "1日-" + month + "10日");

        // The reset puts the 自定义 tag back in the first group, and the search lists only today's
        // bill.
        activity.findViewById(R.id.tv_action).performClick();
        tag(labels, 0, "自定义");
        assertEquals("[今天]", remarks(search(activity)));
    }

    /** Issue 25 J2: 已报销 lists the reimbursed bills, 未报销 the reimbursable ones not yet reimbursed. */
    @Test
    public void j2ReimbursedAndNotYetReimbursed() {
        long now = System.currentTimeMillis();
        // Bill 91 is reimbursable and reimbursed, 92 reimbursable only, and 93 neither; each
        // filter matches one bill, and that row's tv_baoxiao text repeats the filter's label.
        UserBillDb had = bill(91, 3, now - 1000, "报销了", 0);
        had.setBaoxiao_allow(1);
        had.setBaoxiao_had(1);
        UserBillDbHelper.getInstance().getDao().update(had);
        UserBillDb not = bill(92, 3, now - 2000, "待报销", 0);
        not.setBaoxiao_allow(1);
        UserBillDbHelper.getInstance().getDao().update(not);
        bill(93, 3, now - 3000, "普通", 0);
        BillSearchActivity activity = open(BillSearchActivity.class, new Intent());
        RecyclerView labels = activity.findViewById(R.id.rl_label_list);

        tag(labels, 1, "已报销").performClick();
        RecyclerView found = search(activity);
        assertEquals("[报销了]", remarks(found));
        assertEquals("已报销", ((TextView) found.getChildAt(0).findViewById(R.id.tv_baoxiao)).getText().toString());
        tag(labels, 1, "未报销").performClick();
        found = search(activity);
        assertEquals("[待报销]", remarks(found));
        assertEquals("未报销", ((TextView) found.getChildAt(0).findViewById(R.id.tv_baoxiao)).getText().toString());
    }
}
