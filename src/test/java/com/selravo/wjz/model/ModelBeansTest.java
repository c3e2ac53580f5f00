/*
 * Checks the view beans that copy greenDAO rows for child sheets, catalogs, shares and sheets, the
 * investment text that colours income and cost with spans, and the parsing of a month-statistics
 * reply into budget query parameters. Tests that depend on the signed-in user write a uid into the
 * "user_info" preferences and reset UserManager, and the current sheet is set through
 * PresenterController's save and restore. The After hook clears both, because both are reached
 * through getInstance and would otherwise carry a uid or sheet into the next test.
 */
package com.selravo.wjz.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.model.view.VUserSheetChild;
import com.selravo.wjz.model.view.VUserSheetShare;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelBeansTest {

    @After
    public void signOut() {
        PresenterController.getInstance().clearSheet();
        UserManager.getInstance().reset();
    }

    /**
     * Writes the uid under the key UserManager reads, then resets the manager so its next read
     * picks up this uid.
     */
    private static void signIn(long uid) {
        Application app = RuntimeEnvironment.getApplication();
        new PreferenceStore(app, "user_info").put("uid", uid);
        UserManager.getInstance().reset();
    }

    /**
     * Builds share row 3 on sheet 9 for member uid and owner ownUid; the unbind test varies only
     * these two values.
     */
    private static UserSheetShareDb share(long uid, Long ownUid) {
        UserSheetShareDb db = new UserSheetShareDb();
        db.setId(3);
        db.setUid(uid);
        db.setOwn_uid(ownUid);
        db.setUser_nick("Li");
        db.setUser_sheet_id(9);
        return db;
    }

    @Test
    public void viewBeansCopyTheirRows() {
        UserSheetChildDb child = new UserSheetChildDb();
        child.setId(11);
        child.setName("Trip");
        child.setUid(7);
        child.setUser_sheet_id(9L);
        child.setBg_color("#40c1aa");
        child.setSort_order(2);
        child.setSyncstatus(1);
        // The bean's fields are joined into one string, so a single assertEquals shows every
        // mismatched field at once.
        VUserSheetChild vChild = new VUserSheetChild().assignment(child);
        assertEquals("11 Trip 7 9 #40c1aa 2 1", vChild.getId() + " " + vChild.getName() + " " + vChild.getUid() + " "
                + vChild.getUser_sheet_id() + " " + vChild.getBg_color() + " " + vChild.getSort_order() + " " + vChild.getSyncstatus());

        UserSheetCatalogDb catalog = new UserSheetCatalogDb();
        catalog.setId(21);
        catalog.setCatalog_id(4);
        catalog.setName("餐饮");
        catalog.setIcon_code("food");
        catalog.setIsincome((short) 1);
        catalog.setUser_sheet_id(9);
        VUserSheetCatelog vCatalog = new VUserSheetCatelog().assignment(catalog);
        // The catalog name is read through the observable field name.get(), not a getter, and
        // getDataSource must be the same row object that was assigned.
        assertEquals("21 4 餐饮 food 1 9", vCatalog.getId() + " " + vCatalog.getCatalog_id() + " " + vCatalog.name.get() + " "
                + vCatalog.getIcon_code() + " " + vCatalog.getIsincome() + " " + vCatalog.getUser_sheet_id());
        assertSame(catalog, vCatalog.getDataSource());

        // Signing in comes before the share is assigned, because the share bean works out its
        // unbind flag against the current user during assignment.
        signIn(7);
        VUserSheetShare vShare = new VUserSheetShare().assignment(share(8, 7L));
        assertEquals("3 Li 8 9 7", vShare.getId() + " " + vShare.user_nick.get() + " " + vShare.getUid() + " "
                + vShare.getUser_sheet_id() + " " + vShare.getOwn_uid());

        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(9);
        sheet.setUid(7);
        sheet.setName("日常");
        sheet.setBg_image("cover.png");
        sheet.setSheet_templete_id(3L);
        VUserSheet vSheet = new VUserSheet().assignment(sheet);
        // The row's type is never set, and the bean reports 0 for it.
        assertEquals("9 7 日常 cover.png 3 0", vSheet.getId() + " " + vSheet.getUid() + " " + vSheet.getName() + " "
                + vSheet.getBg_image() + " " + vSheet.getSheet_templete_id() + " " + vSheet.getType());
    }

    @Test
    public void onlyTheUsersOwnShareOfAnotherOwnersSheetCanBeUnbound() {
        signIn(7);
        // Signed in as 7: a share of uid 7 on a sheet owned by 5 can be unbound, while an owner of
        // 7 (the user's own sheet) or a share of uid 8 (another member) gives false.
        assertTrue(new VUserSheetShare().assignment(share(7, 5L)).isUnbindVisible.get());
        assertFalse(new VUserSheetShare().assignment(share(7, 7L)).isUnbindVisible.get());
        assertFalse(new VUserSheetShare().assignment(share(8, 5L)).isUnbindVisible.get());
    }

    @Test
    public void aCatalogRowWithoutIsincomeKeepsTheLastValue() {
        UserSheetCatalogDb catalog = new UserSheetCatalogDb();
        catalog.setIsincome((short) 1);
        VUserSheetCatelog vCatalog = new VUserSheetCatelog().assignment(catalog);
        // Reassigning after isincome becomes null leaves the earlier 1 in place instead of
        // throwing or resetting it to 0.
        catalog.setIsincome(null);
        assertEquals(1, vCatalog.assignment(catalog).getIsincome());
    }

    @Test
    public void investmentShowsIncomeCostAndSignedBalance() {
        Application app = RuntimeEnvironment.getApplication();
        InvestmentCostIncomeClass investment = new InvestmentCostIncomeClass();
        investment.setIncome(50);
        // With income 50 and no cost, both amounts are printed with the given symbol to two
        // decimals; the two spans are checked by index as getSpans returns them.
        SpannableStringBuilder costAndIncome = investment.getCostAndIncome(app, "¥");
        assertEquals("进:¥50.00 出:¥0.00", costAndIncome.toString());
        TextAppearanceSpan[] spans = costAndIncome.getSpans(0, costAndIncome.length(), TextAppearanceSpan.class);
        assertEquals(0xFF40C1AA, spans[0].getTextColor().getDefaultColor());
        assertEquals(0xFFFF5A5B, spans[1].getTextColor().getDefaultColor());

        // The balance is income minus cost: 50 - 0 prints ¥50.00, and after cost 80 it is 50 - 80
        // = -30, with the minus sign before the symbol.
        assertEquals("差额 ¥50.00", investment.getCostIncomeBalance(app, "¥").toString());
        investment.setCost(80);
        assertEquals("差额 -¥30.00", investment.getCostIncomeBalance(app, "¥").toString());
    }

    @Test
    public void aMonthReplyParsesAndGivesTheBudgetQueryOfTheCurrentSheet() {
        // Sheet 77 is inserted, then saved and restored so that it becomes the current sheet whose
        // id the budget params copy; clearSheet first drops any earlier current sheet so that
        // restore has to load 77.
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(77);
        UserSheetDao.getInstance().insert(sheet);
        PresenterController.getInstance().clearSheet();
        PresenterController.getInstance().saveSheetId(77);
        PresenterController.getInstance().restoreSheet();
        signIn(7);
        // Income arrives as an integer literal and cost as a fraction, and month, start_time and
        // end_time pass unchanged into the budget params.
        String reply = "{\"status\":\"0000\",\"data\":{\"month\":\"2024-03\",\"start_time\":100,\"end_time\":200,"
                + "\"cost\":12.5,\"income\":30,\"budget\":500}}";
        RespTBase<RespMonthStatClass> resp = new Gson().fromJson(reply, new TypeToken<RespTBase<RespMonthStatClass>>() {
        }.getType());
        assertEquals(12.5, resp.getData().getCost(), 0);
        // The argument 5 becomes the child sheet id, while uid 7 comes from the signed-in user.
        BudgetQueryParams params = resp.getData().createBudgetMonthParams(5);
        assertEquals("77 5 2024-03 100 200 7", params.user_sheet_id + " " + params.user_sheet_child_id + " "
                + params.budget_time + " " + params.start_time + " " + params.end_time + " " + params.uid);
    }
}
