/*
 * Robolectric tests of the data layer against the database that the real MyApplication creates and
 * seeds. Before each test, setUp waits for PresenterController to finish initializing, then resets
 * UserManager and clears the current sheet, so every test starts with no chosen sheet. The tests
 * cover seeding only once, restoring a saved sheet for the signed-in user with defaults as the
 * fallback, switching sheets with listener callbacks, share-cache queries, and plain lookups
 * through the DAO and service singletons. The public static helpers awaitSeed and sheet are also
 * used by other test classes.
 */
package com.selravo.wjz.cache;

import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.db.dao.ExchangeRateDao;
import com.selravo.wjz.db.dao.UserMemberDao;
import com.selravo.wjz.data.cache.MemberService;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.HostView;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs J1–J5 of the data layer, on the database the real MyApplication opens and seeds.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerJobsTest {

    /** A registered presenter that records what PresenterController tells it. */
    public static class Listener extends BasePresenter<HostView, PresenterModel> implements PresenterController.SheetListener {
        /**
         * Callbacks are recorded as strings in arrival order, so a test can compare the whole
         * sequence with one list.
         */
        public final List<String> heard = new ArrayList<>();

        public Listener() {
            super(null);
        }

        public void onSheetChanged(UserSheetDb newSheet, int code) {
            heard.add("sheet " + newSheet.getId() + " " + code);
        }

        /**
         * Loaded sheet lists are not recorded, so heard holds only sheet and theme changes.
         */
        public void onSheetsLoaded(List<UserSheetDb> sheets, int code) {
        }

        @Override
        public void onThemeChanged(long themeId, int primaryColor, int secondaryColor) {
            // The primary color is printed as unpadded hex; for the colour #00ff00 it reads
            // ff00ff00, including its full alpha byte.
            heard.add("theme " + themeId + " " + Integer.toHexString(primaryColor));
        }
    }

    /**
     * Polls until PresenterController stops initializing. Every test that reads seeded rows must
     * call it first, or it may see a half-seeded database.
     */
    public static void awaitSeed() {
        Waits.until(() -> !PresenterController.getInstance().isInitializing());
    }

    /**
     * Inserts a sheet whose theme id is id + 10, so sheet 7 gets theme 17 and sheet 8 gets theme
     * 18, as the assertions below expect.
     */
    public static UserSheetDb sheet(long id, long uid, long templete, String currency, String color) {
        UserSheetDb db = new UserSheetDb();
        db.setId(id);
        db.setUid(uid);
        db.setName("sheet" + id);
        db.setSheet_templete_id(templete);
        db.setTheme_id(id + 10);
        db.setCurrency(currency);
        db.setBg_color(color);
        UserSheetDao.getInstance().insert(db);
        return db;
    }

    @Before
    public void setUp() throws InterruptedException {
        // Seeding has to finish before the user and current sheet are reset, or the reset could be
        // undone by the seed still running.
        awaitSeed();
        UserManager.getInstance().reset();
        PresenterController.getInstance().clearSheet();
    }

    @Test
    public void firstStartSeedsOnceAndASecondStartDoesNot() throws InterruptedException {
        // The seed gives five templates with ids 2, 3, 6, 8 and 10, sheet 1 on template 2, six
        // catalogs for sheet 1, and the CNY currency.
        assertEquals(5, SheetLogic.getInstance().count());
        for (long id : new long[]{2, 3, 6, 8, 10}) {
            assertEquals(id, SheetLogic.getInstance().getTemplete(id).getId());
        }
        assertEquals(2L, (long) UserSheetDao.getInstance().getSheet(1).getSheet_templete_id());
        assertEquals(6, CategoryService.getHelper().countCatalogs(1));
        assertEquals("人民币", CurrencyManager.getInstance().getByCurrency("CNY").getCurrency_name());

        // Templates kept (under other ids), every other seeded row gone: a second start must
        // not run initdata.sql again, or sheet 1 would come back.
        List<SheetTempleteDb> templetes = SheetLogic.getInstance().getDao().loadAll();
        SheetLogic.getInstance().getDao().deleteAll();
        for (SheetTempleteDb db : templetes) {
            // Template 2 becomes 102, and so on, so the table stays non-empty while none of the
            // seeded ids remain.
            db.setId(db.getId() + 100);
        }
        SheetLogic.getInstance().getDao().insertInTx(templetes);
        UserSheetDao.getInstance().delete(1);
        CategoryService.getInstance().getDao().deleteAll();
        CurrencyManager.getInstance().getDao().deleteAll();
        // Reruns the import on the same database, then waits again, because importInitData works
        // through the same initializing state.
        PresenterController.getInstance().importInitData(SheetLogic.getInstance().getDaoSession().getDatabase());
        awaitSeed();
        // Sheet 1 staying absent and the template count staying at 5 show that the import did not
        // run again.
        assertNull(UserSheetDao.getInstance().getSheet(1));
        assertEquals(5, SheetLogic.getInstance().count());
    }

    @Test
    public void savedSheetOfTheSignedInUserIsRestoredElseFallsBack() {
        new PreferenceStore(MyApplication.getInstance(), "user_info").put("uid", 42L);
        UserManager.getInstance().reset();
        sheet(7, 42, 6, "USD", "#ff0000");
        PresenterController pc = PresenterController.getInstance();
        // The saved sheet id is stored under a key that carries uid 42, the user written into
        // user_info above.
        new PreferenceStore(MyApplication.getInstance(), "app_setting").put("current_user_sheet_42", 7L);

        assertEquals(7, pc.getSheet().getId());
        assertEquals(6, pc.getSheetTemplete().getId());
        // Home-show 3 comes with template 6 here; the next test gets 1 with template 3.
        assertEquals(3, pc.getHomeShow());
        assertEquals("USD", pc.getCurrency());
        assertEquals("$", pc.getCurrencySymbol("USD"));
        assertEquals(17, pc.getThemeId());
        assertEquals("#ff0000", pc.getBgColor());

        // id 0 and an unknown id restore nothing: the defaults stand
        for (long id : new long[]{0, 999}) {
            // The sheet is cleared on each pass so that nothing restored in one pass carries into
            // the next.
            pc.clearSheet();
            pc.saveSheetId(id);
            assertNull(pc.getSheet());
            assertEquals(0, pc.getSheetId());
            assertEquals("CNY", pc.getCurrency());
            // The defaults are sheet id 0, currency CNY, background #5bbce2 and home-show 0.
            assertEquals("#5bbce2", pc.getBgColor());
            assertEquals(0, pc.getHomeShow());
        }
    }

    @Test
    public void switchingTheSheetSavesItReloadsTheTemplateAndTellsListeners() {
        PresenterController pc = PresenterController.getInstance();
        Listener listener = new Listener();
        // attach registers the listener with PresenterController. The unregister at the end keeps
        // it from hearing later tests.
        listener.attach();
        // Sheet 8 belongs to uid 0, uses template 3 and gets theme 18.
        UserSheetDb travel = sheet(8, 0, 3, "CNY", "#00ff00");

        // A null sheet must reach no listener.
        pc.notifySheetChanged(null, 0);
        assertTrue(listener.heard.isEmpty());

        pc.notifySheetChanged(travel, 0);
        assertEquals(8, pc.getCurrentSheet().getId());
        assertEquals(3, pc.getSheetTemplete().getId());
        assertEquals(1, pc.getHomeShow());
        // The theme callback comes before the sheet callback. 18 is 8 + 10, and ff00ff00 is
        // #00ff00 with full alpha.
        assertEquals(Arrays.asList("theme 18 ff00ff00", "sheet 8 0"), listener.heard);
        pc.unregister(listener);
    }

    @Test
    public void sheetShareQueries() {
        long uid = UserManager.getInstance().getUid();
        UserSheetShareCache cache = UserSheetShareCache.getInstance();
        // Sheet 5 has the current user (updated 300), uid 77 (updated 200) and uid 78 with status
        // -1 (updated 900); sheet 6 has uid 77 again (updated 100).
        cache.saveAll(Arrays.asList(share(1, 5, uid, "me", 0, 300), share(2, 5, 77, "ann", 0, 200),
                share(3, 5, 78, "bob", -1, 900), share(4, 6, 77, "ann2", 0, 100)));

        // Only the two status-0 rows on sheet 5 count as pending; uid 78's row has status -1, so
        // its count is 0.
        assertEquals(2, cache.countPendingByUserSheetId(5));
        assertEquals(0, cache.countPendingByUserSheetAndUid(5, 78));
        // The expected order puts id 2 (updated 200) before id 1 (updated 300).
        assertEquals(Arrays.asList(2L, 1L), ids(cache.listPendingByUserSheetId(5)));
        assertEquals("bob", cache.findByUserSheetAndUid(5, 78).getUser_nick());
        HashMap<Long, String> nicks = cache.getUidNickMapBySheet(5);
        // The nick map for sheet 5 holds all three uids, including the status -1 row.
        assertEquals(3, nicks.size());
        assertEquals("ann", nicks.get(77L));
        // Across all sheets, uid 77 maps to ann2 from sheet 6, not ann from sheet 5.
        assertEquals("ann2", cache.getUidNickMap().get(77L));
        // The latest update is 300, not the 900 of the status -1 row.
        assertEquals(300, cache.getLatestUpdated(5));
        assertEquals(2, cache.countByUid(77));

        cache.deleteByUserSheetId(5);
        assertEquals(0, cache.countPendingByUserSheetId(5));
        // Once a sheet has no shares, its nick map is null rather than empty, and its latest
        // update is 0.
        assertNull(cache.getUidNickMapBySheet(5));
        assertEquals(0, cache.getLatestUpdated(5));
        assertEquals(1, cache.countByUid(77));
    }

    /**
     * Builds a share row whose created and updated times are both set to time.
     */
    static UserSheetShareDb share(long id, long sheetId, long uid, String nick, int status, long time) {
        UserSheetShareDb db = new UserSheetShareDb();
        db.setId(id);
        db.setUser_sheet_id(sheetId);
        db.setUid(uid);
        db.setUser_nick(nick);
        db.setStatus(status);
        db.setCreated(time);
        db.setUpdated(time);
        return db;
    }

    static List<Long> ids(List<UserSheetShareDb> rows) {
        List<Long> ids = new ArrayList<>();
        for (UserSheetShareDb row : rows) {
            ids.add(row.getId());
        }
        return ids;
    }

    @Test
    public void lookupsReturnWhatWasStored() {
        // All rows sit on sheet 1 and point at each other: bill 41 names member 31, and budget 51
        // names sheet child 61.
        UserMemberDb member = new UserMemberDb();
        member.setId(31);
        member.setUser_sheet_id(1);
        member.setName("Li");
        UserMemberDao.getHelper().getDao().insert(member);
        UserBillDb bill = new UserBillDb();
        bill.setId(41);
        bill.setUser_sheet_id(1);
        bill.setCatelog1(2);
        bill.setUser_member_id(31);
        UserBillDbHelper.getInstance().getDao().insert(bill);
        UserBudgetDb budget = new UserBudgetDb();
        budget.setId(51);
        budget.setUser_sheet_id(1);
        budget.setUser_sheet_child_id(61);
        budget.setBudget_time("202401");
        budget.setPeriod(1);
        budget.setStatus(1);
        UserBudgetDao.getInstance().getDao().insert(budget);
        UserSheetChildDb child = new UserSheetChildDb();
        child.setId(61);
        child.setUser_sheet_id(1L);
        child.setName("Tokyo");
        DatabaseManager.getInstance().insert(child);
        ExchangeRateDb rate = new ExchangeRateDb();
        rate.setSource_currency("CNY");
        rate.setTarget_currency("USD");
        rate.setExchange(0.14);
        ExchangeRateDao.getHelper().getDao().insert(rate);

        assertEquals("餐饮", CategoryService.getHelper().findCatalog(1, (short) 0, "餐饮").getName());
        assertEquals(4, CategoryService.getInstance().getCatalogs(1, false).size());
        assertEquals("交通", CategoryService.getInstance().getCatelogNameIcon(2L).getCatelogName());
        assertEquals(31, MemberService.getInstance().getMemberByName(1, "Li").getId());
        assertEquals(1, UserMemberDao.getHelper().listMembers(1).size());
        assertEquals(31, UserBillDbHelper.getInstance().findById(41).getUser_member_id());
        assertEquals(1, UserBillDbHelper.getInstance().countByUserSheetId(1));
        assertEquals(51, UserBudgetDao.getInstance().queryBudget(61, "202401", 1).getId());
        assertEquals(1, UserBudgetDao.getHelper().listByKeys(1, 61, 0).size());
        // The rename is read back through getSheetChild(1), a lookup by sheet id.
        DatabaseManager.getInstance().updateName(61, "Kyoto");
        assertEquals("Kyoto", DatabaseManager.getInstance().getSheetChild(1).getName());
        assertEquals(0.14, ExchangeRateDao.getHelper().findRate("CNY", "USD").getExchange(), 0);
        // Only the seeded sheet 1 belongs to uid 0, so the next sort order for uid 0 is 1.
        assertEquals(1, UserSheetDao.getDao().queryByUserId(0).size());
        assertEquals(1, UserSheetDao.getHelper().nextSortOrder(0));
    }
}
