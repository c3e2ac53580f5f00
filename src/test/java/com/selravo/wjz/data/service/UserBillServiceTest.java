/*
 * Seeds bills with chosen sheet, kind, time and status, and makes sheet 9 current through
 * PresenterController. It then checks UserBillService's sum, per-catalog and per-member results
 * for the period 100 to 200.
 */
package com.selravo.wjz.data.service;

import com.selravo.wjz.cache.DataLayerJobsTest;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.db.dao.UserMemberDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Statistics count the current sheet's bills of one kind, in the period, not deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBillServiceTest {

    /**
     * Inserts one bill through UserBillDbHelper; isincome 1 marks income, and status -1 is used
     * for the deleted row below.
     */
    static void bill(long id, long sheetId, long catelog1, long memberId, int isincome, double cash, long time, int status) {
        UserBillDb db = new UserBillDb();
        db.setId(id);
        db.setUser_sheet_id(sheetId);
        db.setCatelog1(catelog1);
        db.setUser_member_id(memberId);
        db.setIsincome((short) isincome);
        db.setCash(cash);
        db.setBill_time(time);
        db.setStatus(status);
        UserBillDbHelper.getInstance().getDao().insert(db);
    }

    @Test
    public void sumsAndGroupsTheCurrentSheetsBillsInThePeriod() throws InterruptedException {
        DataLayerJobsTest.awaitSeed();
        // clearSheet followed by notifySheetChanged with sheet 9 makes 9 the current sheet, so
        // bill 7 in sheet 1 falls outside.
        PresenterController.getInstance().clearSheet();
        PresenterController.getInstance().notifySheetChanged(DataLayerJobsTest.sheet(9, 0, 2, "CNY", "#123456"), 0);
        UserMemberDb li = new UserMemberDb();
        li.setId(5);
        li.setName("Li");
        UserMemberDao.getHelper().getDao().insert(li);
        bill(1, 9, 1, 5, 0, 10, 100, 0);
        bill(2, 9, 2, 0, 0, 30, 150, 0);
        bill(3, 9, 1, 5, 0, 5, 200, 0);
        bill(4, 9, 1, 5, 0, 99, 150, -1);   // deleted
        bill(5, 9, 1, 5, 0, 99, 201, 0);    // after the period
        bill(6, 9, 3, 5, 1, 70, 150, 0);    // income
        bill(7, 1, 1, 5, 0, 99, 150, 0);    // another sheet
        UserBillService service = UserBillService.getInstance();

        // Expenses in 100..200 are bills 1, 2 and 3, giving 10 + 30 + 5 = 45. Bill 1 at 100 and
        // bill 3 at 200 count, so both bounds are inclusive, while bill 5 at 201 does not.
        assertEquals(45, service.getCashSum(0, 100, 200, true), 0);
        // Only bill 6 is income: 70.
        assertEquals(70, service.getCashSum(0, 100, 200, false), 0);
        assertEquals(0, service.getCashSum(0, 300, 400, true), 0);

        // Catalog 2 (one bill, 30) is expected before catalog 1 (bills 1 and 3: count 2, 10 + 5 =
        // 15).
        List<UserSheetInfoClass> catalogs = service.getCatelogStatistics(100, 200, true);
        assertEquals(2, catalogs.size());
        assertEquals(2, catalogs.get(0).getCatelog1());
        assertEquals(1, catalogs.get(1).getCatelog1());
        assertEquals(2, catalogs.get(1).getCount());
        assertEquals(15, catalogs.get(1).getCash(), 0);

        // Bill 2 has member 0, which has no row, so it is listed under the given name "none" with
        // 30; Li (id 5) follows with bills 1 and 3.
        List<UserCatelogNameIconCount> members = service.getMemberStatistics(100, 200, 0, true, "none");
        assertEquals(2, members.size());
        assertEquals("none", members.get(0).getCatelogName());
        assertEquals(30, members.get(0).getCash(), 0);
        assertEquals("Li", members.get(1).getCatelogName());
        assertEquals(5, members.get(1).getMemberId());
        assertEquals(UserCatelogNameIconCount.TYPE.MEMBER, members.get(1).getType());
    }
}
