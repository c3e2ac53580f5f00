/*
 * Loads period statistics for sheet 7 through StatsSourceImpl and checks the totals, categories
 * and members. Bills at 150, 160 and 170 fall inside 100..200 and the bill at 300 does not.
 * Expense is therefore 30+50=80, and balance is income 70 minus 80, giving -10. The range 400..500
 * holds no bills, so income is 0 and the lists are empty.
 */
package com.selravo.wjz.stats;

import android.graphics.Color;

import com.selravo.wjz.model.database.UserCatelogNameIconCount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatsSourceImplTest {

    @Test
    public void loadsTotalsCategoriesAndMembersOfThePeriod() throws InterruptedException {
        StatsData.sheet(2, 1, 1);
        StatsData.bill(1, 1, 0, 0, 30, 150, null);
        StatsData.bill(2, 2, 0, 0, 50, 160, null);
        StatsData.bill(3, 5, 0, 1, 70, 170, null);
        StatsData.bill(4, 1, 0, 0, 99, 300, null);

        StatsSource.StatsBundle<UserCatelogNameIconCount> stats = new StatsSourceImpl().load(100, 200, 0, 0);
        assertEquals(80, stats.getExpense(), 0);
        assertEquals(-10, stats.getBalance(), 0);
        // Categories carry their names and colours from the seeded catalog; bills with member id 0
        // are grouped under the 无成员 entry.
        UserCatelogNameIconCount first = stats.getExpenseCategories().get(0);
        assertEquals("交通", first.getCatelogName());
        assertEquals(Color.parseColor("#ff5a5b"), first.getColor());
        assertEquals(Color.parseColor("#40c1aa"), stats.getIncomeCategories().get(0).getColor());
        assertEquals("无成员", stats.getExpenseMembers().get(0).getCatelogName());

        stats = new StatsSourceImpl().load(400, 500, 0, 0);
        assertEquals(0, stats.getIncome(), 0);
        assertTrue(stats.getExpenseCategories().isEmpty());
        assertTrue(stats.getIncomeMembers().isEmpty());
    }
}
