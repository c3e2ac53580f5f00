/*
 * Robolectric tests of the statistics tabs' line charts. The first test seeds a sheet and two
 * bills dated now through StatsData, opens the activity and reads each tab's chart data through
 * chartOf. It switches tabs by clicking btn_middle and idling the main looper, so work posted by
 * the click has run before the monthly chart is read. The second test builds a LineChartLayout on
 * its own and feeds it an empty list.
 */
package com.selravo.wjz.ui.view;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.fragment.analysis.MonthCompareFragment;
import com.selravo.wjz.fragment.analysis.PersonalAnalysisFragment;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.stats.StatsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The statistics tabs' line charts, on bills of this month.
 */
@RunWith(RobolectricTestRunner.class)
public class LineChartLayoutTest {

    /**
     * Takes the activity's first fragment as the host of the tabs and finds the tab's child
     * fragment by its tag. It then returns the data of that child's lines_chart. A tag with no
     * fragment, or a child without a view, ends in a NullPointerException rather than a null
     * result.
     */
    private static LineData chartOf(CommonActivity activity, String tab) {
        Fragment statistics = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment child = statistics.getChildFragmentManager().findFragmentByTag(tab);
        return ((LineChart) child.getView().findViewById(R.id.lines_chart)).getData();
    }

    @Test
    public void monthlyChartHasThreeSeriesAndDailyChartIsLabelledFromBeginOfMonth() throws InterruptedException {
        StatsData.sheet(3, 1, 25);
        Calendar now = Calendar.getInstance();
        StatsData.bill(1, 1, 0, 0, 40, now.getTimeInMillis(), null);
        StatsData.bill(2, 5, 0, 1, 100, now.getTimeInMillis(), null);
        CommonActivity activity = StatsData.open(4);

        LineData daily = chartOf(activity, "个人分析");
        assertEquals(1, daily.getDataSetCount());
        ILineDataSet expense = daily.getDataSetByIndex(0);
        // The daily series has one entry per day of the current month, for example 31 entries in a
        // 31-day month.
        assertEquals(now.getActualMaximum(Calendar.DATE), expense.getEntryCount());
        // The bill of 40 lands at index today − 1, so on the 14th it is entry 13.
        assertEquals(40, expense.getEntryForIndex(now.get(Calendar.DATE) - 1).getY(), 0);
        LineChart chart = (LineChart) activity.findViewById(R.id.lines_chart);
        // Labels start from the sheet's begin of month, so index 0 shows day 25.
        assertEquals("25", chart.getXAxis().getValueFormatter().getFormattedValue(0, null));
        // With 31 days, days 25 to 31 fill indices 0 to 6, so index 1 + 31 − 25 = 7 is labelled
        // "1".
        assertEquals("1", chart.getXAxis().getValueFormatter().getFormattedValue(1 + now.getActualMaximum(Calendar.DATE) - 25, null));

        activity.findViewById(R.id.btn_middle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LineData monthly = chartOf(activity, "逐月对比");
        // The monthly chart holds three series of 12 entries, indexed by Calendar's zero-based
        // month.
        assertEquals(3, monthly.getDataSetCount());
        assertEquals(12, monthly.getDataSetByIndex(0).getEntryCount());
        int month = now.get(Calendar.MONTH);
        assertEquals(100, monthly.getDataSetByIndex(0).getEntryForIndex(month).getY(), 0);
        assertEquals(40, monthly.getDataSetByIndex(1).getEntryForIndex(month).getY(), 0);
        // In this month the third series holds 60, which is the first minus the second: 100 − 40.
        assertEquals(60, monthly.getDataSetByIndex(2).getEntryForIndex(month).getY(), 0);
    }

    @Test
    public void anEmptyListLeavesTheChartAsItWas() {
        LineChartLayout layout = new LineChartLayout(RuntimeEnvironment.getApplication());
        // An empty list must not replace the chart data, so the chart still holds null.
        layout.setSingleLineData("支出", 0, new ArrayList<UserSheetInfoClass>(), true);
        assertNull(((LineChart) layout.findViewById(R.id.lines_chart)).getData());
    }
}
