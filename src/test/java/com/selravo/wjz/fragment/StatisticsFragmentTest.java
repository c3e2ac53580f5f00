/*
 * Drives the statistics screen, which CommonActivity shows when opened with type 4, using
 * StatsData helpers. The tests check that the toolbar tabs follow the current sheet's template
 * charts and member count, that a tab click swaps the StatisticsFragment's current child, and that
 * the share and report-detail menu actions start the expected intents. Each test sets the current
 * sheet with StatsData.sheet before opening or starting the activity, so the fragment reads that
 * sheet while it is created. A refresh is produced by notifySheetChanged followed by pause and
 * resume on the ActivityController.
 */
package com.selravo.wjz.fragment;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.other.ExpenseBillActivity;
import com.selravo.wjz.cache.DataLayerJobsTest;
import com.selravo.wjz.cache.SheetLogic;
import com.selravo.wjz.cache.UserSheetShareCache;
import com.selravo.wjz.fragment.analysis.MonthCompareFragment;
import com.selravo.wjz.fragment.analysis.PersonalAnalysisFragment;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.stats.StatsData;
import com.selravo.wjz.ui.unite.UniteBillFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Statistics (CommonActivity fragment_type 4, as the home toolbar's analysis item opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    /**
     * The statistics fragment is taken as the first fragment the activity's manager holds, and the
     * cast fails if any other fragment comes ahead of it.
     */
    private static StatisticsFragment statistics(CommonActivity activity) {
        return (StatisticsFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static Toolbar toolbar(CommonActivity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    /**
     * Looks the tab up by id inside the toolbar only, so a tab that is absent gives a
     * NullPointerException rather than an empty label.
     */
    private static String tab(CommonActivity activity, int id) {
        return ((TextView) toolbar(activity).findViewById(id)).getText().toString();
    }

    @Test
    public void tabsFollowTheTemplatesChartsAndSwitchTheChild() throws InterruptedException {
        // Template 2 with two members yields three tabs with the joint report in the middle, and
        // the left tab's child is the one shown first.
        StatsData.sheet(2, 2, 1);
        CommonActivity activity = StatsData.open(4);
        assertEquals("个人分析", tab(activity, R.id.btn_left));
        assertEquals("联手报表", tab(activity, R.id.btn_middle));
        assertEquals("逐月对比", tab(activity, R.id.btn_right));
        assertTrue(statistics(activity).currentFragment instanceof PersonalAnalysisFragment);

        toolbar(activity).findViewById(R.id.btn_middle).performClick();
        assertTrue(statistics(activity).currentFragment instanceof UniteBillFragment);
    }

    @Test
    public void aRefreshWithFewerTabsKeepsTheSelectionWithinThem() throws InterruptedException {
        // awaitSeed runs before the insert so template 11 lands in the seeded database; its charts
        // value 7 is passed as is and not read by the test.
        SheetTempleteDb templete = new SheetTempleteDb();
        templete.setId(11);
        templete.setCharts(7);
        DataLayerJobsTest.awaitSeed();
        SheetLogic.getInstance().getDao().insertOrReplace(templete);
        UserSheetDb sheet = StatsData.sheet(11, 2, 1);
        ActivityController<CommonActivity> controller = StatsData.start(4);
        // Selecting the right-hand tab before the refresh is the point of the test: once the joint
        // tab is gone, the selection must still resolve to the month comparison and not fall
        // outside the shorter tab list.
        toolbar(controller.get()).findViewById(R.id.btn_right).performClick();
        // the second member leaves the same sheet, so its joint tab goes
        UserSheetShareCache.getInstance().getDao().deleteByKey(2L);
        // Change code 0 plus pause and resume makes the fragment rebuild its tabs from the sheet's
        // new member list.
        PresenterController.getInstance().notifySheetChanged(sheet, 0);
        controller.pause().resume();
        assertTrue(statistics(controller.get()).currentFragment instanceof MonthCompareFragment);
    }

    @Test
    public void jointTabOnlyWithMoreThanOneMember() throws InterruptedException {
        StatsData.sheet(2, 1, 1);
        CommonActivity activity = StatsData.open(4);
        assertEquals("逐月对比", tab(activity, R.id.btn_middle));
        assertEquals("报销统计", tab(activity, R.id.btn_right));
    }

    @Test
    public void templatesWithoutChartsGiveNoTabs() throws InterruptedException {
        StatsData.sheet(6, 2, 1);
        ActivityController<CommonActivity> controller = StatsData.start(4);
        CommonActivity activity = controller.get();
        // With no charts the toolbar has neither the left tab view nor any menu item.
        assertNull(toolbar(activity).findViewById(R.id.btn_left));
        assertEquals(0, toolbar(activity).getMenu().size());

        BaseFragment child = statistics(activity).currentFragment;
        // Switching to sheet 8, whose template id 99 has no row, and refreshing must keep the very
        // same child instance, which assertSame checks.
        PresenterController.getInstance().notifySheetChanged(DataLayerJobsTest.sheet(8, 0, 99, "CNY", "#336699"), 0);
        controller.pause().resume();
        assertSame(child, statistics(activity).currentFragment);

        // a current sheet whose template is not known opens the same way
        StatsData.sheet(99, 1, 1);
        assertNull(toolbar(StatsData.open(4)).findViewById(R.id.btn_left));
    }

    @Test
    public void shareGoesToTheChildAndReportDetailOpensTheBillList() throws InterruptedException {
        StatsData.sheet(3, 1, 1);
        // One bill of 12 dated now gives the shared text a last part with the expense formatted to
        // two decimals.
        StatsData.bill(1, 1, 0, 0, 12, System.currentTimeMillis(), null);
        CommonActivity activity = StatsData.open(4);
        // The share action starts a chooser wrapping the send intent, so the text is read from the
        // wrapped intent's EXTRA_TEXT.
        toolbar(activity).getMenu().performIdentifierAction(R.id.action_notice_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("支出 12.00"));

        // A fresh activity on template 2 with two members is opened, and its report-detail action
        // must start ExpenseBillActivity.
        StatsData.sheet(2, 2, 1);
        activity = StatsData.open(4);
        toolbar(activity).getMenu().performIdentifierAction(R.id.action_report_detail, 0);
        assertEquals(ExpenseBillActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
