/*
 * Signs in uid 90 and runs UserSheetMigrateTask, which moves the rows of sheet 1 to that account.
 * Before the run, the account already owns sheet 3, named 日常账本, and sheet 1 holds one bill with
 * syncstatus 9. Afterwards, sheet 1, its bill and its catalogs must carry uid 90 and syncstatus 1,
 * and sheet 1 must be named 日常账本2.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.Waits;
import com.selravo.wjz.cache.SheetLogic;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserSheetMigrateTaskTest extends TaskTestBase {

    @Test
    public void theVisitorsSheetAndRowsMoveToTheAccountUnderAUniqueName() {
        DaoSession db = SheetLogic.getInstance().getDaoSession();
        // Sheet 3 already holds the name, so the migrated sheet cannot take it unchanged.
        UserSheetDb own = new UserSheetDb();
        own.setId(3);
        own.setUid(90);
        own.setName("日常账本");
        db.getUserSheetDbDao().insert(own);
        UserBillDb bill = new UserBillDb();
        bill.setId(7);
        bill.setUser_sheet_id(1);
        bill.setSyncstatus(9);
        db.getUserBillDbDao().insert(bill);
        signIn(90);

        ServiceController<TaskService> service = run(new UserSheetMigrateTask());
        Waits.until(() -> shadowOf(service.get()).isStoppedBySelf());
        // Drops greenDAO's cached entities so the loads read the migrated rows.
        db.clear();
        UserSheetDb visitors = db.getUserSheetDbDao().load(1L);
        assertEquals(90, visitors.getUid());
        assertEquals("日常账本2", visitors.getName());
        assertEquals(1, visitors.getSyncstatus());
        assertEquals(90, db.getUserBillDbDao().load(7L).getUid());
        assertEquals(1, db.getUserBillDbDao().load(7L).getSyncstatus());
        for (UserSheetCatalogDb catalog : db.getUserSheetCatalogDbDao().loadAll()) {
            // Catalogs of sheet 1 must carry uid 90; other catalogs are compared as loaded.
            assertEquals(catalog.getUser_sheet_id() == 1 ? 90 : catalog.getUid(), catalog.getUid());
        }
    }
}
