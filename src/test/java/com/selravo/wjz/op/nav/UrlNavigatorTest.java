/*
 * Drives the URL navigator inside the app under Robolectric. handleUrl reports whether a link was
 * handled, and any screen it opened is read back as the application's next started Intent. Before
 * each test, setUp waits for the shared seed, signs user 42 in through the user_info preferences,
 * makes sheet 101 current and registers the test on the default EventBus. From then on,
 * EventMessage types and share events collect in the events list. The opens and refused helpers
 * pair each handleUrl result with the started Intent, so every link check also asserts whether
 * exactly one screen opened or none did. Single tests layer extra sheets, budgets and preferences
 * on top.
 */
package com.selravo.wjz.op.nav;

import android.content.Intent;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillSearchActivity;
import com.selravo.wjz.activity.setting.LockSettingActivity;
import com.selravo.wjz.activity.setting.LockSetupActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.budget.activity.BudgetDetailDisplayActivity;
import com.selravo.wjz.budget.activity.BudgetDetailSetActivity;
import com.selravo.wjz.budget.activity.BudgetSetActivity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.cache.DataLayerJobsTest;
import com.selravo.wjz.cache.UserBudgetDao;
import com.selravo.wjz.fragment.StatisticsFragment;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.MainViewPresenter;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.stub.StubServer;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.PreferenceStore;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links jobs J1 (handleUrl) and J2 (isKnownPage) in the running app: user 42 on sheets made here,
 * app pages opened through the activity-router stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlNavigatorTest {

    static {
        try {
            // Started once when the class loads, before any test runs. A static initialiser cannot
            // throw a checked exception, so the IOException is rethrown unchecked.
            StubServer.ensureStarted();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Filled while a test runs. signedOutUserIsAskedToSignIn counts the entries equal to 44.
     */
    private final List<Object> events = new ArrayList<>();
    private UrlNavigator navigator;

    @Subscribe
    public void onMessage(EventMessage message) {
        // Only the numeric type is kept, so assertions count types rather than message objects.
        events.add(message.getType());
    }

    @Subscribe
    public void onShare(MainViewPresenter.Share2FriendsEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws InterruptedException {
        // The seed must be in place before the user and sheet this test relies on are written.
        DataLayerJobsTest.awaitSeed();
        signIn(42);
        use(sheet(101, 42, 2));
        navigator = new UrlNavigator(MyApplication.getInstance());
        // Detached, starts go through the application, where next() reads them.
        ActivityNavigator.attach(null); // an earlier test's screen would start them
        // Registered after the setup writes, so only events posted by the test body are collected.
        // The subscribers are not sticky, so old sticky events are not replayed on registration.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives this test instance, and a stale subscriber would keep receiving
        // later tests' events.
        EventBus.getDefault().unregister(this);
    }

    private static PreferenceStore user() {
        return new PreferenceStore(MyApplication.getInstance(), "user_info");
    }

    private static void signIn(long uid) {
        // Resetting the user manager makes it read the uid just written. signIn(0) is how a test
        // signs the user out.
        user().put("uid", uid);
        UserManager.getInstance().reset();
    }

    private static UserSheetDb sheet(long id, long uid, long templete) {
        // Every sheet here uses CNY and one colour; only the id, owner uid and template vary.
        return DataLayerJobsTest.sheet(id, uid, templete, "CNY", "#5bbce2");
    }

    private static void use(UserSheetDb sheet) {
        // The current sheet is cleared before the new id is saved, which makes the given sheet the
        // one the navigator checks.
        PresenterController.getInstance().clearSheet();
        PresenterController.getInstance().saveSheetId(sheet.getId());
    }

    private static Intent next() {
        // getNextStartedActivity removes and returns the oldest queued Intent, or null when none
        // is left, so each call consumes one start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Intent opens(String url, Class<?> screen) {
        // The url doubles as the assertion message, so a failure names the link.
        assertTrue(url, navigator.handleUrl(false, url));
        Intent intent = next();
        assertNotNull(url, intent);
        assertEquals(url, screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void refused(String url) {
        assertFalse(url, navigator.handleUrl(false, url));
        // A refused link must also leave no screen started.
        assertNull(url, next());
    }

    @Test
    public void handleUrlOpensWebPagesAndAppPages() {
        String link = "https://example.com/notice?id=7";
        // With the first argument true, the web Intent carries presenter_type 8 and a notice_class
        // extra. With false, as below, presenter_type is 0 and notice_class is absent.
        assertTrue(navigator.handleUrl(true, link));
        Intent web = next();
        assertEquals(CommonActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("URL"));
        assertEquals(8, web.getIntExtra("presenter_type", -1));
        assertNotNull(web.getSerializableExtra("notice_class"));
        assertTrue(navigator.handleUrl(false, "http://example.com/"));
        Intent plain = next();
        assertEquals(0, plain.getIntExtra("presenter_type", -1));
        assertFalse(plain.hasExtra("notice_class"));

        // Query parameters reach the Intent as string extras, here from=home.
        Intent stats = opens("wjz://statusAnalysis?from=home", CommonActivity.class);
        assertEquals("home", stats.getStringExtra("from"));
        // Building the activity from that Intent confirms that its extras really select the
        // statistics fragment.
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, stats).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof StatisticsFragment);
    }

    @Test
    public void eachKnownPageOpensItsScreenWithItsParameters() {
        // A phone in the passport lets gestureLock open a screen in the table below.
        user().put("passport", "{\"phone\":\"13800000000\"}");
        // Each row holds a page name, the expected screen, one extra to check and that extra's
        // value, where null skips the extra check. The boxed value type matters: 0L equals only a
        // Long extra, and 4 only an Integer.
        Object[][] pages = {
                {"budgetSetting", BudgetSetActivity.class, "User_sheet_child_id", 0L},
                {"statusAnalysis", CommonActivity.class, "fragment_type", 4},
                {"billQuery", BillSearchActivity.class, null, null},
                {"familyUnion", CommonActivity.class, "fragment_type", 3},
                {"notice", CommonActivity.class, "fragment_type", 2},
                {"addSheet", AddSheetActivity.class, "is_can_back", true},
                {"baoxiaoStatistics", CommonActivity.class, "sub_fragment_type", 3},
                {"bankCard", CommonActivity.class, "is_show_back_menu", true},
                {"outputBill", CommonActivity.class, "presenter_type", 1},
                {"gestureLock", LockSetupActivity.class, null, null}};
        for (Object[] page : pages) {
            // needLogin=true does not change the outcome here, because user 42 is signed in.
            Intent intent = opens("wjz://" + page[0] + "?needLogin=true", (Class<?>) page[1]);
            if (page[2] != null) {
                assertEquals((String) page[0], page[3], intent.getExtras().get((String) page[2]));
            }
        }
        // sheetSetting passes the current sheet, 101, as a serialized extra.
        assertEquals(101, ((UserSheetDb) opens("wjz://sheetSetting", EditSheetActivity.class)
                .getSerializableExtra("user_sheet")).getId());
        // pages whose screens are not in this build: handled, nothing to open
        for (String page : Arrays.asList("appSetting", "catelogManager", "financeSDK",
                "authorityNotice", "feedBackReply", "aboutUs", "accountManager")) {
            // Any Intent these pages started would stay queued and fail the assertNull that
            // follows shareToFriend.
            assertTrue(page, navigator.handleUrl(false, "wjz://" + page));
        }
        // shareToFriend starts no screen; it posts a share event that onShare records.
        assertTrue(navigator.handleUrl(false, "wjz://shareToFriend"));
        assertNull(next());
        assertTrue(events.stream().anyMatch(e -> e instanceof MainViewPresenter.Share2FriendsEvent));
    }

    @Test
    public void isKnownPageTellsAppPagesFromOthers() {
        // Query strings are ignored, and a page without a screen in this build still counts as
        // known.
        assertTrue(UrlNavigator.isKnownPage("wjz://budgetSetting?needLogin=true"));
        assertTrue(UrlNavigator.isKnownPage("wjz://aboutUs"));
        assertFalse(UrlNavigator.isKnownPage("wjz://nosuchpage"));
        // Only the app's own scheme counts; a web link with a page name in its path does not.
        assertFalse(UrlNavigator.isKnownPage("https://example.com/budgetSetting"));
        assertFalse(UrlNavigator.isKnownPage(null));
    }

    @Test
    public void invalidLinksAndUnknownPagesAreRefused() {
        // Null, empty text, text that is not a link, other schemes and an unknown app page must
        // each return false and start nothing.
        for (String url : new String[]{null, "", "no link", "mailto:a@b.cn", "ftp://example.com/f",
                "wjz://nosuchpage?x=1"}) {
            refused(url);
        }
    }

    @Test
    public void signedOutUserIsAskedToSignIn() {
        // uid 0 leaves the user signed out for the rest of this test.
        signIn(0);
        // billQuery asks for a sign-in here only because of needLogin=true, while addSheet and
        // gestureLock ask for one without the parameter.
        assertTrue(navigator.handleUrl(false, "wjz://billQuery?needLogin=true"));
        assertTrue(navigator.handleUrl(false, "wjz://addSheet"));
        assertTrue(navigator.handleUrl(false, "wjz://gestureLock"));
        // None of the three opens a screen; each posts an EventMessage of type 44 instead.
        assertNull(next());
        assertEquals(3, Collections.frequency(events, 44));
        // only an explicit true asks for a sign-in
        opens("wjz://billQuery?needLogin=1", BillSearchActivity.class);
    }

    @Test
    public void addSheetStopsAtFifteenSheets() {
        // Together with sheet 101, these 14 sheets give user 42 a total of 15, the count at which
        // addSheet is refused.
        for (long id = 102; id <= 115; id++) {
            sheet(id, 42, 2);
        }
        refused("wjz://addSheet");
        // The refusal reaches the user as a toast.
        assertEquals("账本数量已到上限，不能再新建哦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templatesAndOwnersRulePagesOut() {
        // Under template 6, all four of these pages are refused.
        use(sheet(106, 42, 6));
        for (String page : Arrays.asList("statusAnalysis", "familyUnion", "catelogManager", "baoxiaoStatistics")) {
            refused("wjz://" + page);
        }
        // Template 10 refuses the analysis and joint pages. Template 3 refuses only
        // baoxiaoStatistics among these pages and opens the other two.
        use(sheet(110, 42, 10));
        refused("wjz://familyUnion");
        refused("wjz://statusAnalysis");
        use(sheet(103, 42, 3));
        refused("wjz://baoxiaoStatistics");
        opens("wjz://statusAnalysis", CommonActivity.class);
        opens("wjz://familyUnion", CommonActivity.class);
        // Sheet 107 belongs to user 7, so user 42 is not its owner, and these pages are refused.
        use(sheet(107, 7, 2));
        for (String page : Arrays.asList("sheetSetting", "catelogManager", "budgetSetting")) {
            refused("wjz://" + page);
        }
    }

    private static void budget(long id, String month) {
        // Inserts a budget of 500 with status 1 for user 42 on sheet 101, straight through the
        // DAO, so the navigator's next budgetSetting lookup sees it.
        UserBudgetDb budget = new UserBudgetDb();
        budget.setId(id);
        budget.setUid(42);
        budget.setUser_sheet_id(101);
        budget.setBudget_time(month);
        budget.setBudget(500);
        budget.setStatus(1);
        UserBudgetDao.getInstance().getDao().insert(budget);
    }

    @Test
    public void budgetSettingPicksTheBudgetScreen() {
        // On template 2, the id pairs 1,5 and 3,0 are refused, and only 0,0 opens a budget screen.
        navigator.setSheetIds(1, 5);
        refused("wjz://budgetSetting");
        navigator.setSheetIds(3, 0);
        refused("wjz://budgetSetting");
        navigator.setSheetIds(0, 0);
        BudgetQueryParams params = (BudgetQueryParams) opens("wjz://budgetSetting", BudgetSetActivity.class)
                .getSerializableExtra("budget_query_params");
        // With no budget stored, the setting screen opens with query params for the current month
        // and sheet 101.
        String month = DateUtils.format(DateUtils.getCurrentDate(true));
        assertEquals(month, params.budget_time);
        assertEquals(101, params.user_sheet_id);
        // One millisecond before this month's start falls in last month. A budget there switches
        // the choice to the detail-setting screen, and a budget for the current month then
        // switches it to the display screen.
        budget(1, DateUtils.formatDate(DateUtils.getMonthStartTime(System.currentTimeMillis()) - 1));
        opens("wjz://budgetSetting", BudgetDetailSetActivity.class);
        budget(2, month);
        opens("wjz://budgetSetting", BudgetDetailDisplayActivity.class);
        // other templates: the router opens the setting with the child sheet
        use(sheet(103, 42, 3));
        navigator.setSheetIds(3, 5);
        // The child id 5 from setSheetIds arrives as the long extra User_sheet_child_id. The extra
        // query parameter a=1 does not change the choice.
        assertEquals(5L, opens("wjz://budgetSetting?a=1", BudgetSetActivity.class).getLongExtra("User_sheet_child_id", 0));
    }

    @Test
    public void gestureLockNeedsAPhoneOrEmail() {
        user().put("passport", "{\"email\":\"a@b.cn\"}");
        // With an email bound and a gesture_lock value stored, gestureLock opens the lock-settings
        // screen rather than the setup screen.
        user().put("gesture_lock", "1254");
        opens("wjz://gestureLock", LockSettingActivity.class);
        // A passport with neither a phone nor an email: the link is handled, but no screen opens.
        user().put("passport", "{\"uid\":42}");
        assertTrue(navigator.handleUrl(false, "wjz://gestureLock"));
        assertNull(next());
        // Setting up the main screen starts screens of its own. The loop drains them so the check
        // below sees only the navigator's starts.
        ActivityController<MainViewActivity> controller = Robolectric.buildActivity(MainViewActivity.class).setup();
        while (next() != null) {
            // screens the main screen opened itself
        }
        // Built on the main activity instead of the application, the navigator shows an alert
        // dialog with the bind-account tip, and still opens no screen.
        assertTrue(new UrlNavigator(controller.get()).handleUrl(false, "wjz://gestureLock"));
        assertNull(next());
        assertEquals(controller.get().getString(R.string.bind_account_tip),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Ends the activity's lifecycle so it does not outlive this test.
        controller.pause().stop().destroy();
    }
}
