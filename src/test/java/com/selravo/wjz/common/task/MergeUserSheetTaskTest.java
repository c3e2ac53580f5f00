/*
 * Runs MergeUserSheetTask inside TaskService against the app's greenDAO database and checks both
 * the rows it rewrites and the state it reports. Each test registers StateRecorder with
 * PresenterController, which turns each onStateChanged call into a "flag,number" string, so the
 * list shows how many reports came and with what values. The member, catalog and bill helpers
 * insert rows straight through the DaoSession before the task runs. The first test then reloads
 * them to see where they ended up; the second checks that a failed merge leaves its sheet in
 * place.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.Waits;
import com.selravo.wjz.cache.SheetLogic;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.HostView;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.PresenterModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MergeUserSheetTaskTest extends TaskTestBase {

    public static class StateRecorder extends BasePresenter<HostView, PresenterModel> implements PresenterController.StateListener {
        final List<String> states = new ArrayList<>();

        /**
         * The superclass gets null; the recorder is used only through onStateChanged.
         */
        public StateRecorder() {
            super(null);
        }

        @Override
        public void onStateChanged(boolean draging, long move) {
            // For example true and 1 give "true,1", which List.toString shows as "[true,1]" in the
            // assertions.
            states.add(draging + "," + move);
        }
    }

    final StateRecorder recorder = new StateRecorder();
    DaoSession db;

    @Before
    public void record() {
        // Registered before any task runs, so no report is missed.
        PresenterController.getInstance().register(recorder);
        db = SheetLogic.getInstance().getDaoSession();
    }

    void member(long id, long sheet, String name) {
        UserMemberDb member = new UserMemberDb();
        member.setId(id);
        member.setUser_sheet_id(sheet);
        member.setName(name);
        db.getUserMemberDbDao().insert(member);
    }

    /**
     * Both id and catalog_id get the same value, and every catalog goes into sheet 2 with the
     * isincome value passed.
     */
    void catalog(long id, short income, String name) {
        UserSheetCatalogDb catalog = new UserSheetCatalogDb();
        catalog.setId(id);
        catalog.setCatalog_id(id);
        catalog.setUser_sheet_id(2);
        catalog.setIsincome(income);
        catalog.setName(name);
        db.getUserSheetCatalogDbDao().insert(catalog);
    }

    /**
     * Every bill goes into sheet 2 in USD, with the given catalog as its catelog1.
     */
    void bill(long id, long member, long catalog, double cash) {
        UserBillDb bill = new UserBillDb();
        bill.setId(id);
        bill.setUser_sheet_id(2);
        bill.setUser_member_id(member);
        bill.setCatelog1(catalog);
        bill.setCash(cash);
        bill.setCurrency("USD");
        db.getUserBillDbDao().insert(bill);
    }

    @Test
    public void aDollarSheetMergesIntoTheYuanSheet() {
        UserSheetDb trip = new UserSheetDb();
        trip.setId(2);
        trip.setName("美国旅行");
        trip.setCurrency("USD");
        db.getUserSheetDbDao().insert(trip);
        // Member 11 belongs to sheet 1 and shares the name 我 with member 21 of sheet 2; 老王 has no
        // namesake in sheet 1.
        member(11, 1, "我");
        member(21, 2, "我");
        member(22, 2, "老王");
        // Two catalogs with the same name, one with isincome 0 and one with 1.
        catalog(31, (short) 0, "餐饮");
        catalog(32, (short) 1, "餐饮");
        bill(41, 21, 31, 10);
        bill(42, 22, 32, 7);

        ServiceController<TaskService> service = run(new MergeUserSheetTask(1, 2));
        // The task ends asynchronously; once the service has stopped itself, its writes are done.
        Waits.until(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals("[true,1]", recorder.states.toString());
        // DaoSession.clear drops greenDAO's cached entities, so the loads below read the rows as
        // the task left them.
        db.clear();
        assertNull(UserSheetDao.getHelper().findById(2));
        UserBillDb dinner = db.getUserBillDbDao().load(41L);
        // Bill 41 is expected under member 11 and catalog 1 of sheet 1; its cash becomes 10 / 0.14
        // ≈ 71.428571 (within 1e-6), while getAmmount keeps the original 10.
        assertEquals(1, dinner.getUser_sheet_id());
        assertEquals(11, dinner.getUser_member_id());
        assertEquals(1, dinner.getCatelog1());
        assertEquals(10 / 0.14, dinner.getCash(), 1e-6);
        assertEquals(10, dinner.getAmmount(), 1e-9);
        // Bill 42 keeps member 22 and catalog 32, and those two rows are expected to move to sheet
        // 1 instead.
        UserBillDb refund = db.getUserBillDbDao().load(42L);
        assertEquals(22, refund.getUser_member_id());
        assertEquals(32, refund.getCatelog1());
        assertEquals(1, db.getUserMemberDbDao().load(22L).getUser_sheet_id());
        assertEquals(1, db.getUserSheetCatalogDbDao().load(32L).getUser_sheet_id());
    }

    @Test
    public void aMissingSheetOrAnUnknownCurrencyReportsFailureAndEnds() {
        // No sheet 99 exists: the report "[false,1]" and the self-stop are checked right after
        // startCommand, without waiting.
        ServiceController<TaskService> missing = run(new MergeUserSheetTask(1, 99));
        assertEquals("[false,1]", recorder.states.toString());
        assertTrue(shadowOf(missing.get()).isStoppedBySelf());

        // the server has no rate for pounds: the sheet stays and the merge ends as failed
        UserSheetDb london = new UserSheetDb();
        london.setId(3);
        london.setName("伦敦");
        london.setCurrency("GBP");
        db.getUserSheetDbDao().insert(london);
        ServiceController<TaskService> refused = run(new MergeUserSheetTask(1, 3));
        Waits.until(() -> shadowOf(refused.get()).isStoppedBySelf());
        // The recorder keeps the first report, so the second failure is appended to it.
        assertEquals("[false,1, false,1]", recorder.states.toString());
        assertNotNull(UserSheetDao.getHelper().findById(3));
    }
}
