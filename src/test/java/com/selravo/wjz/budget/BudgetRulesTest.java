/*
 * Robolectric tests for the budget rules: the forecast line on the budget detail screen, last
 * month's expense shown in the budget entry rows, a typed zero being cleared, and a binding
 * adapter writing typed text back into its ObservableString. setUp runs BudgetJobsTest.prepare(),
 * and each test seeds rows through the helpers imported from BudgetJobsTest, starts an activity
 * and reads its views. The forecast tests build their expected text from the real calendar, so
 * each one covers both the ordinary case and the last day of the month.
 */
package com.selravo.wjz.budget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.activity.BudgetDetailDisplayActivity;
import com.selravo.wjz.budget.activity.BudgetSetActivity;
import com.selravo.wjz.budget.binding.WidgetBindingAdapters;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;
import com.lanrovan.wjz.databinding.ObservableString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static com.selravo.wjz.budget.BudgetJobsTest.MONTH;
import static com.selravo.wjz.budget.BudgetJobsTest.NOW;
import static com.selravo.wjz.budget.BudgetJobsTest.bill;
import static com.selravo.wjz.budget.BudgetJobsTest.budget;
import static com.selravo.wjz.budget.BudgetJobsTest.idle;
import static com.selravo.wjz.budget.BudgetJobsTest.input;
import static com.selravo.wjz.budget.BudgetJobsTest.rowText;
import static com.selravo.wjz.budget.BudgetJobsTest.shown;
import static com.selravo.wjz.budget.BudgetJobsTest.start;
import static com.selravo.wjz.budget.BudgetJobsTest.text;
import static com.selravo.wjz.budget.BudgetJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the budget jobs rest on: the forecast of the days left, the last month's expense in
 * the entry, zero amounts.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetRulesTest {

    @Before
    public void setUp() throws InterruptedException {
        BudgetJobsTest.prepare();
    }

    /**
     * Counts the days after today in the current month, so it is 0 on the last day; on the 20th of
     * a 31-day month it gives 11.
     */
    private static int daysLeft() {
        Calendar today = Calendar.getInstance();
        return today.getActualMaximum(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Seeds one budget and one bill dated now with the given amounts, opens the detail screen for
     * MONTH, and requires the forecast view to be visible before returning its text.
     */
    private static String forecast(double budget, double expense) {
        budget(1, MONTH, 0, budget);
        bill(1, 2, expense, NOW);
        Activity activity = start(BudgetDetailDisplayActivity.class, MONTH);
        assertTrue(shown(activity, R.id.tv_forecast));
        return text(activity, R.id.tv_forecast);
    }

    @Test
    public void forecastSharesWhatIsLeftOverTheDaysLeft() {
        int days = daysLeft();
        // What is left is 3000 - 1200 = 1800, spread over the remaining days and rounded to two
        // places; with 12 days left that is 150.00. The zero-day branch avoids dividing by zero.
        String expected = days > 0 ? "剩余" + days + "天，每天可花 " + MoneyFormatter.format(MoneyFormatter.round(1800.0 / days, 2))
                : "今天是最后一天，预算即将达成";
        assertEquals(expected, forecast(3000, 1200));
    }

    @Test
    public void forecastOfAnOverrunGivesTheAmountOver() {
        int days = daysLeft();
        // 1500 spent against 1000 leaves an overrun of 500.00, which both branches report.
        String expected = days > 0 ? "剩余" + days + "天，已超支 500.00" : "今天是最后一天，已超支 500.00";
        assertEquals(expected, forecast(1000, 1500));
    }

    @Test
    public void entryShowsLastMonthsExpenseFromTenBillsAndClearsZero() {
        // One millisecond before the start of the current month falls on the last moment of the
        // previous month.
        long lastMonth = DateUtils.getMonthStartTime(NOW) - 1;
        for (int i = 1; i <= 10; i++) {
            // Ten bills of 10 each add up to the 100.00 expected below.
            bill(i, 1, 10, lastMonth);
        }
        BudgetSetActivity activity = start(BudgetSetActivity.class, MONTH);
        activity.findViewById(R.id.tv_budget_set).performClick();
        idle();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rv_budget);
        assertEquals("上月支出 100.00", rowText(rows, 0, R.id.tv_last_expense));
        assertEquals("上月支出 100.00", rowText(rows, 1, R.id.tv_last_expense));
        assertEquals("上月支出 0.00", rowText(rows, 2, R.id.tv_last_expense));

        // Typing "0" must leave the field empty and keep save disabled, so a zero amount never
        // counts as an entry.
        type(activity, 1, "0", 2);
        assertEquals("", input(activity, 1).getText().toString());
        assertFalse(activity.findViewById(R.id.tv_save).isEnabled());
    }

    @Test
    public void typingGoesIntoTheBoundTextThoughBothStartedEmpty() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        ObservableString content = new ObservableString();
        content.set("");
        WidgetBindingAdapters.bindContent(input, content);
        input.setText("12");
        // assertSame shows readContent hands back the ObservableString that was bound, not a copy,
        // even though both the field and the string started empty.
        assertSame(content, WidgetBindingAdapters.readContent(input));
        assertEquals("12", content.get());
    }
}
