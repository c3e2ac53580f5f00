package com.selravo.wjz.fragment;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.fragment.analysis.PersonalAnalysisFragment;
import com.selravo.wjz.stats.StatsData;
import com.selravo.wjz.ui.unite.UniteBillFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    private static StatisticsFragment statistics(CommonActivity activity) {
        return (StatisticsFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void tabsFollowTheTemplatesChartsAndSwitchTheChild() throws InterruptedException {
        StatsData.sheet(2, 2, 1);
        CommonActivity activity = StatsData.open(4);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        TextView middle = (TextView) toolbar.findViewById(R.id.btn_middle);
        assertEquals("个人分析", ((TextView) toolbar.findViewById(R.id.btn_left)).getText().toString());
        assertEquals("联手报表", middle.getText().toString());
        assertTrue(statistics(activity).currentFragment instanceof PersonalAnalysisFragment);

        middle.performClick();
        assertTrue(statistics(activity).currentFragment instanceof UniteBillFragment);
    }
}
