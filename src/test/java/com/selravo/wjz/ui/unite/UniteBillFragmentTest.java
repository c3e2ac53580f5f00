/*
 * Opens the joint report, fragment type 3, on sheet 7 with two members, then checks its expandable
 * list, type tabs and period picker. The adapter's groups come in a fixed order: group 0 holds the
 * totals, group 1 the type tabs, group 2 the pie, and later groups the bills per category or
 * member. The helpers cast each group's data to the type expected at that index. Tests drive the
 * screen by clicks and by notifySheetChanged with code 5, then reread the totals to see the
 * reload.
 */
package com.selravo.wjz.ui.unite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.adapter.UniteAnalysisAdapter;
import com.selravo.wjz.cache.DataLayerJobsTest;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.stats.StatsData;
import com.selravo.wjz.stats.UniteAnalysis;
import com.selravo.wjz.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The joint report (CommonActivity fragment_type 3) on the current sheet's bills, and its period
 * picker.
 */
@RunWith(RobolectricTestRunner.class)
public class UniteBillFragmentTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static UniteAnalysisAdapter adapter(CommonActivity activity) {
        return (UniteAnalysisAdapter) ((ExpandableListView) activity.findViewById(R.id.elUniteList)).getExpandableListAdapter();
    }

    /**
     * Every group wraps one data object, and callers cast it to the type they expect at that
     * index.
     */
    private static Object data(CommonActivity activity, int group) {
        return ((UniteAnalysis.Group) adapter(activity).getGroup(group)).getData();
    }

    /**
     * Reads the expense from group 0's totals. Tests call it again after a reload.
     */
    public static double expense(CommonActivity activity) {
        return ((UniteAnalysis.TotalData) data(activity, 0)).getOutValue();
    }

    /** A title of the period picker: 0 week, 1 month, 2 year, 3 custom. */
    private static View pickerTitle(CommonActivity activity, int index) {
        // The picker's first child holds the titles, and its second child holds the page for the
        // chosen title.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.sdp_unite_date)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void reportShowsTotalsPieGroupsAndBillsOfThePeriod() throws InterruptedException {
        StatsData.sheet(2, 2, 1);
        long now = System.currentTimeMillis();
        // Three expenses total 100 (60 + 39.5 + 0.5) and one income is 200, all dated now so the
        // default month includes them.
        StatsData.bill(1, 1, 0, 0, 60, now, "lunch");
        StatsData.bill(2, 1, 0, 0, 39.5, now, null);
        StatsData.bill(3, 2, 0, 0, 0.5, now, null);
        StatsData.bill(4, 5, 0, 1, 200, now, null);
        CommonActivity activity = StatsData.open(3);
        UniteAnalysisAdapter adapter = adapter(activity);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elUniteList);

        assertEquals(8, adapter.getGroupCount());
        UniteAnalysis.TotalData total = (UniteAnalysis.TotalData) data(activity, 0);
        assertEquals(200, total.getInValue(), 0);
        assertEquals(100, total.getOutValue(), 0);
        // 50 follows from income 200 and expense 100.
        assertEquals(50, total.getBalanceProgress());
        assertEquals(2, ((UniteAnalysis.PieData) data(activity, 2)).getValues().size());
        View food = adapter.getGroupView(3, false, null, list);
        assertEquals("餐饮", text(food, R.id.tv_name));
        // Catelog 1 holds 60 + 39.5 = 99.5 of the 100 expense, giving 99.5%. Catelog 2's 0.5 is
        // 0.5%, which is shown as <1%.
        assertEquals("99.5%", text(food, R.id.tv_percent));
        assertEquals("<1%", text(adapter.getGroupView(4, false, null, list), R.id.tv_percent));
        assertEquals(2, adapter.getChildrenCount(3));
        assertEquals("lunch", text(adapter.getChildView(3, 0, false, null, list), R.id.tv_name));
        list.expandGroup(3);
        // Once group 3 is expanded, groups 0 to 3 sit at flat positions 0 to 3, so position 4 is
        // group 3's first child, the lunch bill with id 1.
        list.performItemClick(null, 4, 0);
        Intent bill = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillDetailsActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(1, ((VUserBill) bill.getSerializableExtra("RespText2Bill")).getId());

        ((ViewGroup) adapter.getGroupView(1, false, null, list).findViewById(R.id.tlTypeTitle)).getChildAt(1).performClick();
        // The second tab regroups by member. Every bill has member id 0, so group 3 becomes the
        // 无成员 group holding all three expenses.
        assertEquals(UniteAnalysis.BillGroup.BillKind.MEMBER, ((UniteAnalysis.BillGroup) data(activity, 3)).getKind());
        assertEquals("无成员", ((UniteAnalysis.BillGroup) data(activity, 3)).getName());
        assertEquals(3, adapter.getChildrenCount(3));

        // The year button sets the title to the current year followed by 年.
        activity.findViewById(R.id.btn_uni_year).performClick();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", text(activity, R.id.tv_unite_date));
    }

    private static String text(CommonActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void periodPickerSetsTitleAndRange() throws InterruptedException {
        StatsData.sheet(2, 2, 1);
        long now = System.currentTimeMillis();
        StatsData.bill(1, 1, 0, 0, 10, now, null);
        // This bill is 400 days old, so it lies outside this week's range but inside the custom
        // range set below, which raises expense from 10 to 30.
        StatsData.bill(2, 1, 0, 0, 20, now - 400L * 24 * 3600 * 1000, null);
        CommonActivity activity = StatsData.open(3);
        assertEquals(DateUtils.formatMonth(now), text(activity, R.id.tv_unite_date));
        View panel = activity.findViewById(R.id.ll_unite_bill_time);

        activity.findViewById(R.id.ll_unite_date).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        pickerTitle(activity, 0).performClick();
        ViewGroup weeks = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sdp_unite_date)).getChildAt(1);
        TextView thisWeek = (TextView) ((ViewGroup) weeks.getChildAt(0)).getChildAt(8);
        thisWeek.performClick();
        // Picking a week hides the panel as INVISIBLE rather than GONE, and sets the custom date
        // row to GONE.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(10, expense(activity), 0);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_unite_select_date).getVisibility());
        // The week label's dots become 月 and its dash becomes 日-, then 日 is appended, which gives
        // the title's format.
        assertEquals(thisWeek.getText().toString().replace('.', '月').replace("-", "日-") + "日", text(activity, R.id.tv_unite_date));

        pickerTitle(activity, 3).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.dp_period_start)).updateDate(2020, 0, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the dialog click queued, before the title and
        // totals are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2020年1月1日-" + DateUtils.format(now, "yyyy年M月d日"), text(activity, R.id.tv_unite_date));
        assertEquals(30, expense(activity), 0);
    }

    @Test
    public void beginOfMonthShiftsTheMonthAndACurrencyChangeReloads() throws InterruptedException {
        StatsData.sheet(2, 2, 1);
        Calendar start = Calendar.getInstance();
        // Finds the latest 25th on or before today. With begin_of_month 25, that day starts the
        // current period.
        if (start.get(Calendar.DATE) < 25) {
            start.add(Calendar.MONTH, -1);
        }
        start.set(Calendar.DATE, 25);
        long periodStart = DateUtils.getDayStart(start.getTimeInMillis());
        StatsData.bill(1, 1, 0, 0, 10, periodStart, null);
        // One millisecond earlier falls in the previous period, so only the bill of 10 counts.
        StatsData.bill(2, 1, 0, 0, 20, periodStart - 1, null);
        CommonActivity activity = StatsData.open(3);

        changed(25, "CNY");
        assertEquals(DateUtils.formatMonth(periodStart), text(activity, R.id.tv_unite_date));
        assertEquals(10, expense(activity), 0);

        StatsData.bill(3, 1, 0, 0, 5, periodStart + 1, null);
        // A code 5 change reloads the report, so bill 3, added after the screen opened, is counted
        // too: 10 + 5 = 15.
        changed(1, "USD");
        assertEquals(15, expense(activity), 0);
    }

    /** The current sheet as changed in its settings (code 5). */
    private static void changed(int beginOfMonth, String currency) {
        // The same sheet 7 and colour as StatsData; only the currency and begin_of_month differ.
        UserSheetDb sheet = DataLayerJobsTest.sheet(7, 0, 2, currency, "#336699");
        sheet.setBegin_of_month(beginOfMonth);
        PresenterController.getInstance().notifySheetChanged(sheet, 5);
    }

    @Test
    public void emptyPeriodGivesTotalsTabsAndEmptyPies() throws InterruptedException {
        StatsData.sheet(2, 2, 1);
        CommonActivity activity = StatsData.open(3);
        // With no bills the list keeps five groups, progress is 0 with both totals at 0, and the
        // pie in group 4 has no values.
        assertEquals(5, adapter(activity).getGroupCount());
        assertEquals(0, ((UniteAnalysis.TotalData) data(activity, 0)).getBalanceProgress());
        assertEquals(0, ((UniteAnalysis.PieData) data(activity, 4)).getValues().size());
    }
}
