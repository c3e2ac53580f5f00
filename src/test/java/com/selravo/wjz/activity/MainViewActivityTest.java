package com.selravo.wjz.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivityTest;
import com.selravo.wjz.activity.bill.BillSearchActivity;
import com.selravo.wjz.activity.launch.GuideActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.RecommendActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.launch.RegistActivity;
import com.selravo.wjz.activity.launch.LaunchJobsTest;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.sheet.FuseUserSheetActivity;
import com.selravo.wjz.activity.travel.TravelShareActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildAddActivity;
import com.selravo.wjz.cache.DataLayerJobsTest;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.cache.UserSheetShareCache;
import com.selravo.wjz.common.task.AppInitTask;
import com.selravo.wjz.common.task.MergeUserSheetTask;
import com.selravo.wjz.common.task.TaskTestBase;
import com.selravo.wjz.common.task.UserSheetMigrateTask;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.stub.SheetRoutes;
import com.selravo.wjz.stats.StatsData;
import com.selravo.wjz.ui.unite.UniteBillFragmentTest;
import com.selravo.wjz.stub.StubServer;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.selravo.wjz.utils.PreferenceStore;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs J1–J6 and their rules, for user 42 on sheets made here, against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainViewActivityTest {
    static {
        try {
            StubServer.ensureStarted();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<MainViewActivity> controller;
    private final List<Integer> enterTypes = new ArrayList<>();

    @Subscribe(sticky = true)
    public void onEnter(MainViewEnterEvent event) {
        enterTypes.add(event.getEnterType());
    }

    @Before
    public void setUp() throws InterruptedException {
        signedInUser42();
    }

    /**
     * A fresh run (no state an earlier test left in PresenterController), an empty server stand-in,
     * user 42 signed in (a session) past the guide, no current sheet.
     */
    public static void signedInUser42() {
        DataLayerJobsTest.awaitSeed();
        ReflectionHelpers.setStaticField(PresenterController.class, "instance", null);
        SheetRoutes.clear();
        TaskTestBase.signIn(42);
        new PreferenceStore(MyApplication.getInstance()).put("guide_no_first", true);
        PresenterController.getInstance().clearSheet();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PresenterController.getInstance().notifyStop();
        EventBus.getDefault().unregister(this);
    }

    private static UserSheetDb sheet(long id, long uid) {
        return DataLayerJobsTest.sheet(id, uid, 2, "CNY", "#5bbce2");
    }

    private static UserBillDb bill(long id, long sheetId, double cash, int income) {
        UserBillDb bill = new UserBillDb();
        bill.setId(id);
        bill.setUid(42);
        bill.setUser_sheet_id(sheetId);
        bill.setCash(cash);
        bill.setIsincome((short) income);
        bill.setBill_time(System.currentTimeMillis());
        UserBillDbHelper.getInstance().getDao().insert(bill);
        return bill;
    }

    private MainViewActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainViewActivity.class, intent).setup();
        MainViewActivity activity = controller.get();
        Waits.until(() -> grid(activity).getAdapter() != null && grid(activity).getAdapter().getItemCount() > 0
                && !PresenterController.getInstance().isSyncing());
        return activity;
    }

    /**
     * The app's start for user 42, whose sheets an earlier run synced: the splash, its start task
     * run as TaskService runs it, then the main screen the splash opens.
     */
    private MainViewActivity startApp() throws IOException {
        post(42, "/sheet/sync", "op=0&sheets=" + URLEncoder.encode(new Gson().toJson(UserSheetDao.getInstance().queryByUid(42)), "UTF-8"));
        launch();
        return start(next(MainViewActivity.class));
    }

    /** The app's start: the splash, its start task run as TaskService runs it; the session starts. */
    private static void launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        TaskTestBase.run(TaskTestBase.started(AppInitTask.class));
        Waits.until(() -> PresenterController.getInstance().isActive());
    }

    private static RecyclerView grid(MainViewActivity activity) {
        return activity.findViewById(R.id.rlv_sheets);
    }

    /** The grid cell at the position, laid out. */
    private static View cell(MainViewActivity activity, int position) {
        RecyclerView grid = grid(activity);
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 2400);
        return grid.getLayoutManager().findViewByPosition(position);
    }

    private static LayoutCostIncome header(MainViewActivity activity) {
        return ((AccountFragment) activity.getSupportFragmentManager().findFragmentByTag("bill_add")).getCostIncomeLayout();
    }

    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.tv_name)).getText().toString();
    }

    /** The positions whose cells show the check mark. */
    private static List<Integer> checked(MainViewActivity activity) {
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < grid(activity).getAdapter().getItemCount(); i++) {
            if (cell(activity, i).findViewById(R.id.iv_select).getVisibility() == View.VISIBLE) {
                checked.add(i);
            }
        }
        return checked;
    }

    /** Runs the main looper, its clock too (the switch waits 300 ms), until the condition holds. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Until no switch and no sync is running. */
    private static void idle() throws InterruptedException {
        settle(() -> !PresenterController.getInstance().isSyncing() && !PresenterController.getInstance().isSwitching());
    }

    private static Intent next(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Long-presses the cell and picks the menu item. */
    private static void choose(MainViewActivity activity, int position, int item) {
        cell(activity, position).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(item);
    }

    /** Posts a form to the server stand-in, as another device of the user would (its own session). */
    public static void post(long uid, String path, String form) throws IOException {
        StubServer.ensureStarted().sessions.put("device" + uid, uid);
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("wjz.host") + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("token=device" + uid + "&" + form).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    /** J1: splash sends the signed-in user here; title, this month's header, one enter event. */
    @Test
    public void signedInStartShowsTheCurrentSheetsHome() throws Exception {
        UserSheetDb home = sheet(7, 42);
        home.setName("家庭");
        UserSheetDao.getInstance().insert(home);
        PresenterController.getInstance().saveSheetId(7);
        bill(1, 7, 12.5, 0);
        bill(2, 7, 100, 1);
        EventBus.getDefault().register(this);

        MainViewActivity activity = startApp();

        assertEquals("家庭", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("本月支出\n¥12.50", ((TextView) header(activity).getChildAt(0)).getText().toString());
        assertEquals("本月收入\n¥100.00", ((TextView) header(activity).getChildAt(1)).getText().toString());
        controller.pause().resume();
        assertEquals(Collections.singletonList(0), enterTypes);
        assertNull(EventBus.getDefault().getStickyEvent(MainViewEnterEvent.class));
    }

    /**
     * J2: three columns plus the add cell; a tap switches the sheet and the home reloads.
     * Issue 19 J3: one cell is checked each time.
     */
    @Test
    public void tappingAnotherSheetSwitchesToIt() throws Exception {
        sheet(7, 42);
        sheet(8, 42);
        sheet(9, 42);
        PresenterController.getInstance().saveSheetId(7);
        MainViewActivity activity = start(new Intent());
        assertEquals(4, grid(activity).getAdapter().getItemCount());
        assertEquals("sheet7", name(cell(activity, 0)));
        assertEquals(View.VISIBLE, cell(activity, 0).findViewById(R.id.iv_select).getVisibility());
        assertEquals(cell(activity, 0).getTop(), cell(activity, 2).getTop());
        assertTrue(cell(activity, 3).getTop() > cell(activity, 2).getTop());
        assertEquals("新建账本", name(cell(activity, 3)));
        assertEquals(Collections.singletonList(0), checked(activity));

        cell(activity, 0).performClick();
        assertFalse(PresenterController.getInstance().isSwitching());

        cell(activity, 1).performClick();
        assertTrue(PresenterController.getInstance().isSwitching());
        cell(activity, 2).performClick();
        assertEquals("正在同步数据，请稍后", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(8, PresenterController.getInstance().getSheetId());
        assertEquals("sheet8", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(Collections.singletonList(1), checked(activity));
        cell(activity, 2).performClick();
        idle();
        assertEquals(Collections.singletonList(2), checked(activity));
        cell(activity, 0).performClick();
        idle();
        assertEquals(Collections.singletonList(0), checked(activity));
    }

    /**
     * Issue 19 J1: a signed-in user whose sheets an earlier run synced starts the app, and the
     * session is active: the add cell opens the add page, a sheet with bills asks to back up, and
     * a joint sheet with two members is refused.
     */
    @Test
    public void aSignedInStartIsActive() throws Exception {
        sheet(7, 42);
        sheet(8, 42);
        UserSheetDb joint = sheet(9, 42);
        bill(3, 8, 5, 0);
        post(77, "/sheet/sync", "op=0&sheets=" + URLEncoder.encode(new Gson().toJson(Collections.singletonList(joint)), "UTF-8"));
        PresenterController.getInstance().saveSheetId(7);
        MainViewActivity activity = startApp();

        cell(activity, 3).performClick();
        assertTrue(next(AddSheetActivity.class).getBooleanExtra("is_can_back", false));
        choose(activity, 1, 2);
        assertEquals("账本里还有账单，删除前要备份吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        choose(activity, 2, 2);
        assertEquals("所有成员退出后才能删除联手账本", ShadowToast.getTextOfLatestToast());
        assertNotNull(UserSheetDao.getInstance().getSheet(9));
    }

    private static void visitor() {
        UserManager.getInstance().onTokenInvalid();
        new PreferenceStore(MyApplication.getInstance(), "user_info").put("uid", 0L);
        UserManager.getInstance().reset();
    }

    /** Issue 19 J2: a visitor's add cell opens the sign-in screen. */
    @Test
    public void visitorsAddCellAsksToSignIn() throws Exception {
        visitorAsksToSignIn();
    }

    /**
     * A visitor (no account, no session) on the seeded sheet 1 enters ¥12 and ¥30 with the
     * keypad and taps the add cell: the sign-in screen it opens, the main screen paused behind it.
     */
    private LoginActivity visitorAsksToSignIn() {
        visitor();
        PresenterController.getInstance().saveSheetId(1);
        MainViewActivity activity = start(LaunchJobsTest.afterSplash(MainViewActivity.class));
        for (String amount : new String[]{"12", "30"}) {
            activity.findViewById(R.id.tv_add_bill).performClick();
            BillDetailsActivity bill = LaunchJobsTest.open(BillDetailsActivity.class, next(BillDetailsActivity.class));
            BillDetailsActivityTest.type(bill, amount);
            bill.findViewById(R.id.tv_save).performClick();
        }
        assertEquals("新建账本", name(cell(activity, 1)));
        cell(activity, 1).performClick();
        Intent signIn = next(LoginActivity.class);
        assertTrue(signIn.getBooleanExtra("is_can_back", false));
        controller.pause();
        return LaunchJobsTest.open(LoginActivity.class, signIn);
    }

    /**
     * Issue 24 J1/J2: back on the main screen after a sign-in or sign-up in the same run, once the
     * visitor's sheets are migrated (TaskService runs the task after): the session is the user's (the
     * add cell opens the add page, sheet 1 is the user's own and checked, the user its one member
     * on the server), and the next start is active.
     */
    private void backSignedIn(Activity signIn) throws InterruptedException {
        Waits.until(signIn::isFinishing);
        MainViewActivity activity = controller.resume().get();
        assertFalse(PresenterController.getInstance().isActive()); // until the migration ends
        TaskTestBase.run(TaskTestBase.started(UserSheetMigrateTask.class));
        long uid = UserManager.getInstance().getUid();
        settle(() -> SheetRoutes.members(1).contains(uid) && !PresenterController.getInstance().isSyncing());
        assertEquals("日常账本", title(activity)); // issue 28 J1: without leaving the screen
        assertEquals("本月支出\n¥42.00", ((TextView) header(activity).getChildAt(0)).getText().toString());
        cell(activity, 1).performClick();
        assertTrue(next(AddSheetActivity.class).getBooleanExtra("is_can_back", false));
        cell(activity, 0).performLongClick();
        assertArrayEquals(new String[]{"合并账本", "编辑", "删除"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        assertEquals(Collections.singletonList(0), checked(activity));
        assertEquals(Collections.singleton(uid), SheetRoutes.members(1));
        PresenterController.getInstance().notifyStop(); // the run ends
        launch();
    }

    /** Signs in on the sign-in screen with an account the server knows (its password right1). */
    private static LoginActivity signIn(LoginActivity signIn, String account, String password) {
        LaunchJobsTest.knownUser(account, "right1");
        ((AutoCompleteEditText) signIn.findViewById(R.id.et_account)).getEditText().setText(account);
        ((EditText) signIn.findViewById(R.id.et_password)).setText(password);
        signIn.findViewById(R.id.tv_login).performClick();
        return signIn;
    }

    /**
     * Issue 24 J1: a visitor with two bills signs in with an account the server knows; issue 28 J1:
     * a wrong password first, and the home follows the migrated sheet.
     */
    @Test
    public void aVisitorsSignInStartsTheSession() throws Exception {
        LoginActivity signIn = signIn(visitorAsksToSignIn(), "me24@mail.cn", "wrong1");
        LaunchJobsTest.awaitToast("密码错误");
        backSignedIn(signIn(signIn, "me24@mail.cn", "right1"));
    }

    /**
     * Issue 24: with no visitor's sheets to migrate (user 42's token refused, the seeded sheet
     * gone), a sign-in starts the session as the main screen comes back.
     */
    @Test
    public void aSignInWithNothingToMigrateStartsTheSessionAtOnce() {
        UserSheetDao.getInstance().deleteUserSheet(1);
        sheet(7, 42);
        PresenterController.getInstance().saveSheetId(7);
        MainViewActivity activity = start(new Intent());
        UserManager.getInstance().onTokenInvalid();
        activity.onItemSelectListener(R.id.action_analysis);
        controller.pause();
        Activity signIn = signIn(LaunchJobsTest.open(LoginActivity.class, next(LoginActivity.class)), "again24@mail.cn", "right1");
        Waits.until(signIn::isFinishing);
        controller.resume();
        assertTrue(PresenterController.getInstance().isActive());
    }

    /** Issue 24 J2: the same with a sign-up by phone. */
    @Test
    public void aVisitorsSignUpStartsTheSession() throws Exception {
        visitorAsksToSignIn().findViewById(R.id.tv_register).performClick();
        RegistActivity signUp = LaunchJobsTest.open(RegistActivity.class, next(RegistActivity.class));
        LaunchJobsTest.fillPhoneForm(signUp, "13900000024", "secret1");
        ((CheckBox) signUp.findViewById(R.id.cb_agree)).setChecked(true);
        signUp.findViewById(R.id.tv_regist).performClick();
        backSignedIn(signUp);
    }

    /**
     * Issue 23 J1: 随便看看 (sign-up screen), 旅行账本 named 东京行: the main screen opens on it and
     * takes bills; so does the next start. Issue 28 J2: from the guide, and the main screen is the
     * only one left open, closed by the back key.
     */
    @Test
    public void aVisitorsFirstSheetOpensTheMainScreen() throws Exception {
        visitor();
        new PreferenceStore(MyApplication.getInstance()).put("guide_no_first", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = open(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_viewPager)).setCurrentItem(3);
        guide.findViewById(R.id.btn_to_mainview).performClick();
        RecommendActivity hub = open(RecommendActivity.class);
        hub.findViewById(R.id.tv_regist_id).performClick();
        RegistActivity signUp = open(RegistActivity.class);
        signUp.findViewById(R.id.tv_look).performClick();
        AddSheetActivity add = open(AddSheetActivity.class);
        addSheet(add, 1, "东京行");
        MainViewActivity activity = start(next(MainViewActivity.class));
        for (Activity screen : Arrays.asList(splash, guide, hub, signUp, add)) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        assertEquals("东京行", title(activity));
        long id = PresenterController.getInstance().getSheetId();
        for (String amount : new String[]{"12", "30"}) {
            activity.findViewById(R.id.tv_add_bill).performClick();
            BillDetailsActivity bill = open(BillDetailsActivity.class);
            BillDetailsActivityTest.type(bill, amount);
            bill.findViewById(R.id.tv_save).performClick();
        }
        List<UserBillDb> bills = UserBillDbHelper.getInstance().listBills(id);
        assertEquals(2, bills.size());
        assertEquals(0, bills.get(0).getUid() + bills.get(1).getUid());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        controller = null;
        assertEquals("东京行", title(start(LaunchJobsTest.afterSplash(MainViewActivity.class))));
    }

    /** Issue 23 J2: 生意账本 added twice with no name: named apart, current in turn, synced, with categories. */
    @Test
    public void addedSheetsBecomeCurrentAndAreSynced() throws Exception {
        sheet(7, 42);
        PresenterController.getInstance().saveSheetId(7);
        MainViewActivity activity = startApp();
        for (String name : new String[]{"生意账本", "生意账本2"}) {
            cell(activity, grid(activity).getAdapter().getItemCount() - 1).performClick();
            addSheet(open(AddSheetActivity.class), 3, "");
            long id = PresenterController.getInstance().getSheetId();
            assertEquals(name, UserSheetDao.getInstance().getSheet(id).getName());
            Waits.until(() -> SheetRoutes.members(id).contains(42L));
        }
        assertEquals("生意账本", name(cell(activity, 1)));
        assertEquals("生意账本2", name(cell(activity, 2)));
        assertEquals(Collections.singletonList(2), checked(activity));
        assertEquals("生意账本2", title(activity));
        activity.findViewById(R.id.tv_add_bill).performClick();
        assertEquals("餐饮", ((TextView) open(BillDetailsActivity.class).findViewById(R.id.tv_category)).getText().toString());
    }

    /** Issue 23 J4: 编辑 renames the current sheet, moves its month start (the open statistics follow) and currency. */
    @Test
    public void sheetSettingsAreStoredShownAndSynced() throws Exception {
        sheet(7, 42);
        PresenterController.getInstance().saveSheetId(7);
        MainViewActivity activity = startApp();
        Calendar start = Calendar.getInstance();
        if (start.get(Calendar.DATE) < 10) {
            start.add(Calendar.MONTH, -1);
        }
        start.set(Calendar.DATE, 10);
        long periodStart = DateUtils.getDayStart(start.getTimeInMillis());
        for (long id : new long[]{1, 2}) {
            UserBillDb bill = bill(id, 7, id * 10, 0);
            bill.setCatelog1(1);
            bill.setBill_time(periodStart + 1 - id);
            UserBillDbHelper.getInstance().getDao().update(bill);
        }

        CommonActivity stats = StatsData.open(3);
        choose(activity, 0, 1);
        EditSheetActivity edit = open(EditSheetActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("家用");
        ((Spinner) edit.findViewById(R.id.sp_currency)).setSelection(1);
        ((Spinner) edit.findViewById(R.id.sp_begin_of_month)).setSelection(9);
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(edit.isFinishing());
        controller.pause().resume();
        assertEquals("家用", name(cell(activity, 0)));
        assertEquals("家用", title(activity));
        UserSheetDb stored = UserSheetDao.getInstance().getSheet(7);
        assertEquals("USD", stored.getCurrency());
        assertEquals(10, stored.getBegin_of_month());
        Waits.until(() -> "USD".equals(SheetRoutes.sheet(7).get("currency").getAsString()));
        assertEquals(10, UniteBillFragmentTest.expense(stats), 0);
    }

    /** The home's add action opens the bill screen for a new bill. */
    @Test
    public void addActionOpensTheBillScreen() throws Exception {
        sheet(7, 42);
        PresenterController.getInstance().saveSheetId(7);
        MainViewActivity activity = start(new Intent());
        activity.findViewById(R.id.tv_add_bill).performClick();
        assertEquals(0, next(BillDetailsActivity.class).getIntExtra("bill_operate_type", -1));
    }

    /** J3: edit and merge open their screens; an empty sheet is deleted here and on the server. */
    @Test
    public void ownSheetMenuEditsMergesAndDeletes() throws Exception {
        sheet(7, 42);
        sheet(8, 42);
        PresenterController.getInstance().saveSheetId(7);
        MainViewActivity activity = start(new Intent());
        assertTrue(SheetRoutes.members(8).contains(42L));

        choose(activity, 1, 1);
        assertEquals(8, ((UserSheetDb) next(EditSheetActivity.class).getSerializableExtra("user_sheet")).getId());

        choose(activity, 1, 2);
        idle();
        assertNull(UserSheetDao.getInstance().getSheet(8));
        assertTrue(SheetRoutes.members(8).isEmpty());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
    }

    /** J3: a sheet with bills asks first: backed up then deleted, or deleted after its sync. */
    @Test
    public void sheetWithBillsIsBackedUpThenDeleted() throws Exception {
        sheet(7, 42);
        sheet(8, 42);
        sheet(9, 42);
        bill(3, 8, 5, 0);
        bill(4, 9, 5, 0);
        PresenterController.getInstance().saveSheetId(7);
        MainViewActivity activity = startApp();

        choose(activity, 1, 2);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("账本里还有账单，删除前要备份吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> UserSheetDao.getInstance().getSheet(8) == null);
        idle();
        assertTrue(SheetRoutes.hasBackup(8));
        assertTrue(SheetRoutes.members(8).isEmpty());
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast());

        // deleted without a backup: synced first, then dropped here and on the server
        choose(activity, 1, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waits.until(() -> UserSheetDao.getInstance().getSheet(9) == null);
        idle();
        assertFalse(SheetRoutes.hasBackup(9));
        assertTrue(SheetRoutes.members(9).isEmpty());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
    }

    /** J3 rules: the current sheet's deletion switches to the first; the last opens the add page. */
    @Test
    public void deletingTheCurrentThenTheLastSheet() throws Exception {
        sheet(7, 42);
        sheet(8, 42);
        PresenterController.getInstance().saveSheetId(7);
        MainViewActivity activity = start(new Intent());

        choose(activity, 0, 2);
        idle();
        assertEquals(8, PresenterController.getInstance().getSheetId());
        assertEquals("sheet8", name(cell(activity, 0)));

        choose(activity, 0, 2);
        idle();
        assertEquals(0, UserSheetDao.getInstance().countByUid(42));
        // issue 23 J3: no way back from the add page; a sheet added there is the home's
        AddSheetActivity add = open(AddSheetActivity.class);
        assertFalse(add.getIntent().getBooleanExtra("is_can_back", true));
        add.onBackPressed();
        assertFalse(add.isFinishing());
        addSheet(add, 0, "家");
        assertTrue(add.isFinishing());
        assertEquals("家", name(cell(activity, 0)));
        assertEquals(Collections.singletonList(0), checked(activity));
        assertEquals("家", title(activity));
    }

    /** The screen the app started next, opened. */
    private static <T extends android.app.Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    /** On the add page: the template at that position picked, the name typed, confirmed. */
    private static void addSheet(AddSheetActivity add, int templete, String name) {
        ((ListView) add.findViewById(R.id.lv_templetes)).performItemClick(null, templete, templete);
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        add.findViewById(R.id.btn_add_sheet).performClick();
    }

    private static String title(MainViewActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** The main screen of user 42 on own sheet 7, and sheet 9 of user 99 that 42 joined, on the server. */
    private MainViewActivity startWithJoinedSheet() throws Exception {
        sheet(7, 42);
        PresenterController.getInstance().saveSheetId(7);
        String joined = "[{\"id\":9,\"uid\":99,\"name\":\"合租\",\"sheet_templete_id\":2,\"theme_id\":1,\"bg_color\":\"#5bbce2\"}]";
        post(42, "/sheet/sync", "op=0&ids=9&sheets=" + URLEncoder.encode(joined, "UTF-8"));
        return start(new Intent());
    }

    /** J4: a joined sheet comes from the server; unbind confirmed, it leaves the server and the grid. */
    @Test
    public void joinedSheetIsUnbound() throws Exception {
        MainViewActivity activity = startWithJoinedSheet();
        assertEquals("合租", name(cell(activity, 1)));

        choose(activity, 1, 0);
        assertEquals("只能合并自己的账本", ShadowToast.getTextOfLatestToast());
        choose(activity, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> grid(activity).getAdapter().getItemCount() == 2);
        assertFalse(SheetRoutes.members(9).contains(42L));
        assertTrue(SheetRoutes.members(9).contains(99L));
        assertNull(UserSheetDao.getInstance().getSheet(9));
        assertEquals("已退出联手记账", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Issue 19 J5: dollar sheet 8 with two bills merged into own sheet 7 from 7's menu: 7 holds
     * the bills, converted to yuan, and 8 is gone.
     */
    @Test
    public void mergingMovesTheOtherSheetsBillsIn() throws Exception {
        sheet(7, 42);
        DataLayerJobsTest.sheet(8, 42, 2, "USD", "#5bbce2");
        bill(3, 8, 10, 0);
        bill(4, 8, 4, 0);
        PresenterController.getInstance().saveSheetId(8);
        MainViewActivity activity = start(new Intent());

        choose(activity, 0, 0);
        FuseUserSheetActivity merge = Robolectric.buildActivity(FuseUserSheetActivity.class, next(FuseUserSheetActivity.class)).setup().get();
        ListView list = merge.findViewById(R.id.lv_sheets);
        assertEquals("sheet8", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        merge.findViewById(R.id.btn_merge).performClick();
        TaskTestBase.run(TaskTestBase.started(MergeUserSheetTask.class));
        Waits.until(merge::isFinishing);
        idle();
        assertEquals("账本已合并", ShadowToast.getTextOfLatestToast());
        assertNull(UserSheetDao.getInstance().getSheet(8));
        assertEquals(14 / 0.14, UserBillDbHelper.getInstance().listBills(7).stream().mapToDouble(UserBillDb::getCash).sum(), 1e-6);
        assertEquals(7, PresenterController.getInstance().getSheetId());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        assertTrue(SheetRoutes.members(8).isEmpty());
    }

    /**
     * Issue 19 J6: a joint sheet's two members come with the sheet sync into user_sheet_share;
     * switched to, its statistics show the joint tab.
     */
    @Test
    public void jointSheetsMembersComeWithTheSync() throws Exception {
        MainViewActivity activity = startWithJoinedSheet();
        List<Long> members = new ArrayList<>();
        for (UserSheetShareDb share : UserSheetShareCache.getInstance().listPendingByUserSheetId(9)) {
            members.add(share.getUid());
        }
        Collections.sort(members);
        assertEquals(Arrays.asList(42L, 99L), members);

        cell(activity, 1).performClick();
        idle();
        activity.onItemSelectListener(R.id.action_analysis);
        CommonActivity statistics = Robolectric.buildActivity(CommonActivity.class, next(CommonActivity.class)).setup().get();
        assertEquals("联手报表", ((TextView) statistics.findViewById(R.id.btn_middle)).getText().toString());
    }

    /** J5: the search pop-up, the analysis item, sign-in asks, the travel menu, event reloads. */
    @Test
    public void toolbarMenusAndEvents() throws Exception {
        sheet(7, 42);
        PresenterController.getInstance().saveSheetId(7);
        MainViewActivity activity = start(new Intent());

        activity.onItemSelectListener(R.id.action_search);
        LinearLayout list = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, list.getChildCount());
        list.getChildAt(0).performClick();
        next(BillSearchActivity.class);
        activity.onItemSelectListener(R.id.action_analysis);
        assertEquals(4, next(CommonActivity.class).getIntExtra("fragment_type", 0));

        UserManager.getInstance().onTokenInvalid();
        activity.onItemSelectListener(R.id.action_search);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) window.getContentView()).getChildAt(1).performClick();
        next(LoginActivity.class);
        ((LinearLayout) window.getContentView()).getChildAt(2).performClick();
        next(LoginActivity.class);
        activity.onItemSelectListener(R.id.action_analysis);
        next(LoginActivity.class);

        bill(4, 7, 30, 0);
        EventBus.getDefault().post(new EventMessage(6));
        assertEquals("本月支出\n¥30.00", ((TextView) header(activity).getChildAt(0)).getText().toString());

        TravelSheetChildModel trip = new Gson().fromJson("{\"sheet_child_id\":5,\"name\":\"东京\",\"uid\":42}", TravelSheetChildModel.class);
        EventBus.getDefault().post(new EventMessage(302, trip));
        activity.onItemSelectListener(R.id.action_travel_modify);
        assertEquals("东京", ((TravelSheetChildModel) next(TravelSheetChildAddActivity.class).getSerializableExtra("User_sheet_child_obj")).getName());
        activity.onItemSelectListener(R.id.action_travel_share);
        next(TravelShareActivity.class);
    }
}
