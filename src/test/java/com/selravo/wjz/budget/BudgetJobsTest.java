/*
 * Drives the budget screens end to end on sheet 1. The tests cover the monthly overview with its
 * totals, category balances and ended-month prompt; the entry grid with its limits and clear
 * confirmation; saving through the server into the database; and the set button that follows the
 * saved status. Each test starts from prepare, then seeds its own budgets and bills before start
 * opens a screen. A budget with category 0 holds the sheet total, as j1 shows by reading 3000 from
 * that row. idle advances the main looper in 100 ms steps, and EventBus messages are collected
 * between setUp and tearDown.
 */
package com.selravo.wjz.budget;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.api.ApiConfig;
import com.selravo.wjz.budget.activity.BudgetDetailDisplayActivity;
import com.selravo.wjz.budget.activity.BudgetDetailSetActivity;
import com.selravo.wjz.budget.activity.BudgetSetActivity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.presenter.BudgetSavePresenter;
import com.selravo.wjz.cache.DataLayerJobsTest;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.cache.UserBudgetDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.stub.StubServer;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Budget jobs J1–J4 from the app: the screens UrlNavigator opens, started by Intent on the real
 * component, sheet 1 of the seeded database, the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetJobsTest {

    static {
        try {
            // before the app starts; the host is set again in case an earlier test read it first
            ApiConfig.wjzHost = StubServer.ensureStarted().url();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * NOW is read once when the class loads, so every bill time and month key in a run refers to
     * the same instant.
     */
    static final long NOW = System.currentTimeMillis();
    static final String MONTH = DateUtils.formatDate(NOW);
    /**
     * One millisecond before the current month's start is the last moment of the previous month,
     * so formatting it gives the previous month's key.
     */
    static final String LAST_MONTH = DateUtils.formatDate(DateUtils.getMonthStartTime(NOW) - 1);

    final List<EventMessage> events = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        prepare();
        // Registering for each test and unregistering in tearDown keeps events to this test's own
        // messages; j3 reads the first of them.
        EventBus.getDefault().register(this);
    }

    /** The seeded database with sheet 1 as the current sheet. */
    public static void prepare() throws InterruptedException {
        // Also called from BudgetBillListTest's setUp. It does not register for events, so any
        // caller that needs them registers itself.
        DataLayerJobsTest.awaitSeed();
        UserManager.getInstance().reset();
        // Clearing before saving id 1 drops any sheet another test made current.
        PresenterController.getInstance().clearSheet();
        PresenterController.getInstance().saveSheetId(1);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    /**
     * cash and ammount are the same CNY figure, so each bill adds exactly its cash to the month's
     * expense.
     */
    static void bill(long id, long catelog, double cash, long time) {
        UserBillDb bill = new UserBillDb();
        bill.setId(id);
        bill.setUser_sheet_id(1);
        bill.setCatelog1(catelog);
        bill.setCash(cash);
        bill.setAmmount(cash);
        bill.setCurrency("CNY");
        bill.setBill_time(time);
        UserBillDbHelper.getInstance().getDao().insert(bill);
    }

    /**
     * Category 0 is the sheet total and any other id is a category budget. The status is 1, the
     * same value j3 reads back from a successful save, and j4 shows such a budget hides the set
     * button.
     */
    static void budget(long id, String month, long catelog, double amount) {
        UserBudgetDb budget = new UserBudgetDb();
        budget.setId(id);
        budget.setUser_sheet_id(1);
        budget.setBudget_time(month);
        budget.setCatelog1(catelog);
        budget.setBudget(amount);
        budget.setStatus(1);
        UserBudgetDao.getInstance().getDao().insert(budget);
    }

    static <T extends Activity> T start(Class<T> type, String month) {
        BudgetQueryParams params = new BudgetQueryParams();
        params.user_sheet_id = 1;
        params.budget_time = month;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("budget_query_params", params);
        // setup() leaves the activity resumed, and the idle that follows lets its posted loading
        // finish before the test reads any views.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Advances the main looper by 100 ms so posted UI work runs; the save tests pair it with
        // real-time sleeps while they wait for the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String rowText(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        // isShown is false when the view or any ancestor is not visible, so a view inside a hidden
        // panel counts as not shown.
        return activity.findViewById(id).isShown();
    }

    static EditText input(Activity activity, int row) {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rv_budget);
        // Rows are taken from the visible children, so a row number is a position on screen, with
        // row 0 the total.
        return (EditText) rows.getChildAt(row).findViewById(R.id.et_budget_input);
    }

    /** Types an amount into a row and leaves it for the next row, as a user does. */
    static void type(Activity activity, int row, String amount, int next) {
        // Focus moves in and out with idles in between, so the row is checked when it loses focus;
        // the cleared values and toasts in j2 depend on this.
        input(activity, row).requestFocus();
        idle();
        input(activity, row).setText(amount);
        idle();
        input(activity, next).requestFocus();
        idle();
    }

    @Test
    public void j1OverviewOfTheCurrentMonth() {
        budget(1, MONTH, 0, 3000);
        budget(2, MONTH, 1, 1000);
        bill(1, 1, 400, NOW);
        bill(2, 2, 800, NOW);
        // Bill 3 is dated one millisecond before this month began, so its 9000 is left out.
        // Expense is 400 + 800 = 1200, the balance is 3000 − 1200 = 1800, and category 1 keeps
        // 1000 − 400 = 600.
        bill(3, 1, 9000, DateUtils.getMonthStartTime(NOW) - 1);
        BudgetDetailDisplayActivity activity = start(BudgetDetailDisplayActivity.class, MONTH);

        assertEquals("预算 3000.00", text(activity, R.id.tv_total_budget));
        assertEquals("支出 1200.00", text(activity, R.id.tv_total_expense));
        assertEquals("剩余", text(activity, R.id.tv_hint));
        assertEquals("1800.00", text(activity, R.id.tv_balance));
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rv_expense);
        // Only category 1 has its own budget, so it is the single expense row; category 2's 800
        // counts in the total but gets no row.
        assertEquals(1, rows.getChildCount());
        assertEquals("餐饮", rowText(rows, 0, R.id.tv_name));
        assertEquals("剩余600.00", rowText(rows, 0, R.id.tv_balance));
        // An open month shows the forecast and the modify menu and hides the new-month prompt; the
        // ended-month test below finds all three reversed.
        assertTrue(shown(activity, R.id.tv_forecast));
        assertFalse(shown(activity, R.id.ll_new_month));
        assertTrue(shown(activity, R.id.tv_menu_modify));
    }

    @Test
    public void j1AnEndedMonthShowsItsOverrunAndTheNewMonthPromptButNoForecast() {
        budget(1, LAST_MONTH, 0, 2000);
        budget(2, LAST_MONTH, 1, 500);
        // Spending 2500 against a 2000 total in the previous month gives the overrun label with
        // 500.00.
        bill(1, 1, 2500, DateUtils.getMonthStartTime(NOW) - 1);
        BudgetDetailDisplayActivity activity = start(BudgetDetailDisplayActivity.class, LAST_MONTH);

        assertEquals("超支", text(activity, R.id.tv_hint));
        assertEquals("500.00", text(activity, R.id.tv_balance));
        assertEquals("预算超支", text(activity, R.id.tv_status));
        assertFalse(shown(activity, R.id.tv_forecast));
        assertFalse(shown(activity, R.id.tv_menu_modify));
        assertTrue(shown(activity, R.id.ll_new_month));
        // The prompt names the current month, not the month on screen, so the expected text is
        // built from MONTH.
        assertEquals("开启" + DateUtils.monthLabel(DateUtils.reformat(MONTH, "yyyyMM", "MM月")) + "预算", text(activity, R.id.tv_new_month));

        // the prompt opens the entry of the current month
        activity.findViewById(R.id.tv_new_month).performClick();
        idle();
        assertTrue(shown(activity, R.id.budget_entry));
        // The current month has no budget yet, so the total field opens empty.
        assertEquals("", input(activity, 0).getText().toString());
    }

    @Test
    public void j2BudgetEntryRaisesTheTotalAndRefusesWhatBreaksTheLimits() {
        BudgetSetActivity activity = start(BudgetSetActivity.class, MONTH);
        activity.findViewById(R.id.tv_budget_set).performClick();
        idle();
        assertTrue(shown(activity, R.id.budget_entry));
        // With no budgets the grid has 5 rows, with the total in row 0, and save stays disabled
        // until something is entered.
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.rv_budget)).getChildCount());
        assertFalse(activity.findViewById(R.id.tv_save).isEnabled());

        type(activity, 1, "500", 2);
        // A 500 category with an empty total raises the total to 500, since the total is never
        // left below the sum of the categories, and save is enabled.
        assertEquals("500", input(activity, 0).getText().toString());
        assertTrue(activity.findViewById(R.id.tv_save).isEnabled());

        type(activity, 2, "9999999", 3);
        // The oversized value is refused: the field is emptied and the limit toast is shown.
        assertEquals("", input(activity, 2).getText().toString());
        assertEquals("预算不能超过 9,999,999.99", ShadowToast.getTextOfLatestToast());

        type(activity, 0, "100", 3);
        assertEquals("", input(activity, 0).getText().toString());
        // A total of 100 is below the 500 already in the categories, so it is refused, the field
        // is emptied and save is disabled again.
        assertEquals("总预算不能小于分类预算之和", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.tv_save).isEnabled());

        activity.findViewById(R.id.tv_clear).performClick();
        // Clear asks for confirmation first: cancel keeps the entered 500, and confirm empties the
        // fields.
        assertTrue(shown(activity, R.id.ll_clear_confirm));
        activity.findViewById(R.id.tv_clear_cancel).performClick();
        assertFalse(shown(activity, R.id.ll_clear_confirm));
        assertEquals("500", input(activity, 1).getText().toString());
        activity.findViewById(R.id.tv_clear).performClick();
        activity.findViewById(R.id.tv_clear_confirm).performClick();
        idle();
        assertFalse(shown(activity, R.id.ll_clear_confirm));
        assertEquals("", input(activity, 1).getText().toString());
    }

    @Test
    public void j2ExpandShowsTheCategoriesWithoutBudget() {
        budget(1, MONTH, 0, 1000);
        budget(2, MONTH, 3, 300);
        BudgetSetActivity activity = start(BudgetSetActivity.class, MONTH);
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rv_budget);
        activity.findViewById(R.id.tv_set_menu).performClick();
        idle();
        // Edit mode shows only the budgeted rows, the total and category 3; expand adds the other
        // three to make 5 and then hides itself.
        assertEquals(2, rows.getChildCount());
        assertEquals("购物", rowText(rows, 1, R.id.tv_name));
        activity.findViewById(R.id.tv_expand).performClick();
        idle();
        assertEquals(5, rows.getChildCount());
        assertFalse(shown(activity, R.id.tv_expand));
    }

    @Test
    public void j3SaveGoesToTheServerAndTheDatabaseThenShowsTheOverview() throws InterruptedException {
        BudgetSetActivity activity = start(BudgetSetActivity.class, MONTH);
        activity.findViewById(R.id.tv_budget_set).performClick();
        idle();
        type(activity, 0, "3000", 1);
        type(activity, 1, "500", 2);
        activity.findViewById(R.id.tv_save).performClick();
        // The save waits for the server's reply, so the loop sleeps in real time and idles the
        // looper until an event arrives, for at most 500 × 10 ms = 5 s.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }

        // Code 1 carries a BudgetSaveEvent with the month, the 3000 total and status 1.
        assertEquals(1, events.get(0).getCode());
        BudgetSavePresenter.BudgetSaveEvent saved = (BudgetSavePresenter.BudgetSaveEvent) events.get(0).getData();
        assertEquals(MONTH, saved.getBudgetTime());
        assertEquals(3000, saved.getSheetTotalBudget(), 0);
        assertEquals(1, saved.getStatus());
        UserBudgetDb total = UserBudgetDao.getInstance().queryBudget(0, MONTH, 0);
        assertEquals(3000, total.getBudget(), 0);
        // The lookup returns 5 stored rows after the save; the entry then closes, the screen
        // finishes and the overview is started.
        assertEquals(5, UserBudgetDao.getInstance().queryBudgets(1, 0, 0).size());
        assertFalse(shown(activity, R.id.budget_entry));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BudgetDetailDisplayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void j3AFailedSaveChangesNothing() throws InterruptedException {
        BudgetSetActivity activity = start(BudgetSetActivity.class, MONTH);
        activity.findViewById(R.id.tv_budget_set).performClick();
        idle();
        type(activity, 0, "3000", 1);
        String host = ApiConfig.wjzHost;
        // Pointing the host at a local port the StubServer does not use makes the save request
        // fail; finally restores the StubServer URL so later tests and classes still reach it.
        ApiConfig.wjzHost = "http://127.0.0.1:9";
        try {
            activity.findViewById(R.id.tv_save).performClick();
            Thread.sleep(500);
            idle();
        } finally {
            ApiConfig.wjzHost = host;
        }
        // A failed save posts no event and writes no total, and the entry stays open on the same
        // screen.
        assertTrue(events.isEmpty());
        assertNull(UserBudgetDao.getInstance().queryBudget(0, MONTH, 0));
        assertTrue(shown(activity, R.id.budget_entry));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void j4SetBudgetButtonFollowsTheSavedStatus() {
        Activity first = start(BudgetSetActivity.class, MONTH);
        assertTrue(shown(first, R.id.tv_budget_set));
        // With no saved budget the set button shows its default label and the menu is hidden.
        assertEquals("设置预算", text(first, R.id.tv_budget_set));
        assertFalse(shown(first, R.id.tv_set_menu));

        Activity newMonth = start(BudgetDetailSetActivity.class, MONTH);
        // BudgetDetailSetActivity labels the same button with the current month's opening prompt,
        // built as in the ended-month test.
        assertEquals("开启" + DateUtils.monthLabel(DateUtils.reformat(MONTH, "yyyyMM", "MM月")) + "预算", text(newMonth, R.id.tv_budget_set));

        // Once a total exists for the month, the button is hidden and the menu is shown instead.
        budget(1, MONTH, 0, 1000);
        Activity set = start(BudgetSetActivity.class, MONTH);
        assertFalse(shown(set, R.id.tv_budget_set));
        assertTrue(shown(set, R.id.tv_set_menu));
    }
}
