/*
 * Robolectric tests of the rules beneath the lookups, run against the seeded database. Rows with
 * status -1 are hidden from the service-level queries but still returned by the helper queries.
 * Misses give null, or an item whose name is null. The per-sheet catalog map stays cached in
 * SheetIdStore until the sheet is marked dirty or refreshed, and re-inserting a sheet replaces its
 * row. setUp only waits for seeding, and the tests then change seeded rows directly.
 */
package com.selravo.wjz.cache;

import com.selravo.wjz.data.cache.MemberService;
import com.selravo.wjz.db.dao.UserMemberDao;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.utils.CacheRefresher;
import com.selravo.wjz.utils.SheetIdStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Rules under the lookups: deleted rows (status -1), the misses, the kept catalog maps.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Before
    public void setUp() throws InterruptedException {
        DataLayerJobsTest.awaitSeed();
    }

    /**
     * Members go on sheet 1 with sort order -id, so member 2 (-2) sorts before member 1 (-1).
     */
    static UserMemberDb member(long id, String name, int status) {
        UserMemberDb db = new UserMemberDb();
        db.setId(id);
        db.setUser_sheet_id(1);
        db.setName(name);
        db.setStatus(status);
        db.setSort_order((int) -id);
        return db;
    }

    @Test
    public void deletedRowsLeaveTheFormsButMoveWithTheSheet() {
        UserSheetCatalogDb catalog = CategoryService.getHelper().findCatalog(1, (short) 0, "交通");
        // Sets the seeded 交通 catalog to status -1 so the following queries can be compared with
        // and without deleted rows.
        catalog.setStatus(-1);
        CategoryService.getHelper().updateAll(Arrays.asList(catalog));
        UserMemberDao.getHelper().getDao().insertInTx(member(1, "Li", 0), member(2, "Wang", 0), member(3, "Zhao", -1));

        // The service now returns 5 of the 6 catalogs, while the helper lists all 6 and still
        // finds the deleted row with its status -1.
        assertEquals(5, CategoryService.getInstance().getSheetCatalogs(1).size());
        assertEquals(3, CategoryService.getInstance().getCatalogs(1, false).size());
        assertEquals(2, CategoryService.getInstance().getCatalogs(1, true).size());
        assertEquals(6, CategoryService.getHelper().listCatalogs(1).size());
        assertEquals(-1, CategoryService.getHelper().findCatalog(1, (short) 0, "交通").getStatus());

        // Zhao has status -1 and is hidden, leaving two members, and member 2 comes first because
        // its sort order is lower.
        assertEquals(2, MemberService.getInstance().getMembers(1).get(0).getId());
        assertEquals(2, MemberService.getInstance().getMembers(1).size());
        assertNull(MemberService.getInstance().getMemberByName(1, "Zhao"));
        assertEquals(3, UserMemberDao.getHelper().findByName(1, "Zhao").getId());
        assertEquals(3, UserMemberDao.getHelper().listBySheet(1).size());
        // A live member with the same name is found even though the deleted one is still stored.
        UserMemberDao.getHelper().getDao().insert(member(4, "Zhao", 0));
        assertEquals(4, MemberService.getInstance().getMemberByName(1, "Zhao").getId());
    }

    @Test
    public void missesGiveNullOrAnEmptyItem() {
        assertNull(SheetLogic.getInstance().getTemplete(null));
        assertNull(SheetLogic.getInstance().findById(4));
        assertNull(CurrencyManager.getInstance().getSymbol("XYZ"));
        assertNull(UserSheetDao.getInstance().getSheet(404));
        assertNull(DatabaseManager.getInstance().getSheetChild(1));
        // An unknown or null catalog id gives an item whose name is null, not a null item.
        assertNull(CategoryService.getInstance().getCatelogNameIcon(404L).getCatelogName());
        assertNull(CategoryService.getInstance().getCatelogNameIcon(null).getCatelogName());
        // A uid with no sheets gets 0 as its next sort order.
        assertEquals(0, UserSheetDao.getHelper().nextSortOrder(404));
        // An unset key reads 0, and after putLong it reads back the stored 99.
        assertEquals(0, SheetIdStore.getLong("/base/const_list", 223442));
        SheetIdStore.putLong("/base/const_list", 223442, 99);
        assertEquals(99, SheetIdStore.getLong("/base/const_list", 223442));
    }

    @Test
    public void catalogMapIsKeptUntilTheSheetIsRefreshed() {
        // reset drops any cached maps, so the first call builds the map for sheet 1, with keys 1
        // to 6 in order.
        SheetIdStore.reset();
        LinkedHashMap<Long, UserSheetCatalogDb> map = SheetIdStore.getCatalogMap(1);
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L), Arrays.asList(map.keySet().toArray()));
        assertSame(map, SheetIdStore.getCatalogMap(1));
        // markDirty(1) makes the next call build a new map, and refresh does the same again.
        CacheRefresher.getInstance().markDirty(1);
        LinkedHashMap<Long, UserSheetCatalogDb> again = SheetIdStore.getCatalogMap(1);
        assertNotSame(map, again);
        CacheRefresher.getInstance().refresh();
        assertNotSame(again, SheetIdStore.getCatalogMap(1));
    }

    @Test
    public void reSavingASheetReplacesItsRow() {
        UserSheetDb sheet = UserSheetDao.getInstance().getSheet(1);
        sheet.setUid(42);
        // nextSortOrder(42) is 0 before the insert and 1 after it, which shows the row now counts
        // under uid 42.
        sheet.setSort_order((int) UserSheetDao.getHelper().nextSortOrder(42));
        // The sheet keeps id 1, so inserting it replaces the row: uid 42 has one sheet and uid 0
        // has none.
        UserSheetDao.getHelper().insert(sheet);
        assertEquals(1, UserSheetDao.getInstance().countByUid(42));
        assertEquals(0, UserSheetDao.getInstance().countByUid(0));
        assertEquals(1, UserSheetDao.getHelper().nextSortOrder(42));
    }
}
