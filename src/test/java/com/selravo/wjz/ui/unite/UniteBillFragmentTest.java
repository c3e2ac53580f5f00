package com.selravo.wjz.ui.unite;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.adapter.UniteAnalysisAdapter;
import com.selravo.wjz.stats.StatsData;
import com.selravo.wjz.stats.UniteAnalysis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UniteBillFragmentTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void reportShowsTotalsPieGroupsAndBillsOfThePeriod() throws InterruptedException {
        StatsData.sheet(2, 2, 1);
        long now = System.currentTimeMillis();
        StatsData.bill(1, 1, 0, 0, 60, now, "lunch");
        StatsData.bill(2, 1, 0, 0, 39.5, now, null);
        StatsData.bill(3, 2, 0, 0, 0.5, now, null);
        StatsData.bill(4, 5, 0, 1, 200, now, null);
        CommonActivity activity = StatsData.open(3);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elUniteList);
        UniteAnalysisAdapter adapter = (UniteAnalysisAdapter) list.getExpandableListAdapter();

        assertEquals(8, adapter.getGroupCount());
        UniteAnalysis.TotalData total = (UniteAnalysis.TotalData) ((UniteAnalysis.Group) adapter.getGroup(0)).getData();
        assertEquals(200, total.getInValue(), 0);
        assertEquals(100, total.getOutValue(), 0);
        assertEquals(50, total.getBalanceProgress());
        View food = adapter.getGroupView(3, false, null, list);
        assertEquals("餐饮", text(food, R.id.tv_name));
        assertEquals("99.5%", text(food, R.id.tv_percent));
        assertEquals("<1%", text(adapter.getGroupView(4, false, null, list), R.id.tv_percent));
        assertEquals(2, adapter.getChildrenCount(3));
        assertEquals("lunch", text(adapter.getChildView(3, 0, false, null, list), R.id.tv_name));

        activity.findViewById(R.id.btn_uni_year).performClick();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", text(activity.findViewById(R.id.rl_unite_date), R.id.tv_unite_date));
    }
}
