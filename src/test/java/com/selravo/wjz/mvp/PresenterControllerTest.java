/*
 * Exercises PresenterController's current-sheet state through its shared instance: which change
 * codes given to notifySheetChanged switch the sheet, what an attached listener hears and in what
 * order, the dirty flag behind isSwitching, currency-symbol lookup, and restoring a saved id. Each
 * test waits for the seed job and clears the current sheet first, so it starts with no sheet
 * chosen.
 */
package com.selravo.wjz.mvp;

import com.selravo.wjz.cache.DataLayerJobsTest;
import com.selravo.wjz.greendao.UserSheetDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the current-sheet jobs: which change codes switch the sheet, the switch flag,
 * the currency symbol's fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterControllerTest {
    private final PresenterController pc = PresenterController.getInstance();

    @Before
    public void setUp() throws InterruptedException {
        DataLayerJobsTest.awaitSeed();
        pc.clearSheet();
    }

    @Test
    public void onlySwitchCodesChangeTheSheetButEveryCodeIsHeard() {
        DataLayerJobsTest.Listener listener = new DataLayerJobsTest.Listener();
        UserSheetDb first = DataLayerJobsTest.sheet(21, 0, 2, "CNY", "#000011");
        UserSheetDb other = DataLayerJobsTest.sheet(22, 0, 6, "CNY", "#000022");
        // Code 1 switches to sheet 21 before the listener attaches, so nothing of that switch is
        // heard.
        pc.notifySheetChanged(first, 1);
        listener.attach();

        // Code 3 is heard as a sheet event but leaves sheet 21 and template 2 current; code 5 back
        // to sheet 21 is heard as a theme event followed by a sheet event, and code 6 does switch
        // to sheet 22 and template 6.
        pc.notifySheetChanged(other, 3);
        assertEquals(21, pc.getCurrentSheet().getId());
        assertEquals(2, pc.getSheetTemplete().getId());
        pc.notifySheetChanged(first, 5);
        assertEquals(Arrays.asList("sheet 22 3", "theme 31 ff000011", "sheet 21 5"), listener.heard);
        pc.notifySheetChanged(other, 6);
        assertEquals(22, pc.getSheetId());
        assertEquals(6, pc.getSheetTemplete().getId());
        pc.unregister(listener);
    }

    @Test
    public void aSheetWithNoThemeOrTemplateIsSwitchedToAndHeard() {
        DataLayerJobsTest.Listener listener = new DataLayerJobsTest.Listener();
        listener.attach();
        UserSheetDb bare = DataLayerJobsTest.sheet(24, 0, 2, "CNY", "#000044");
        // With theme and template ids cleared, a theme event with id 0 still comes before the
        // sheet event, and the template id then reads 0.
        bare.setTheme_id(null);
        bare.setSheet_templete_id(null);
        pc.notifySheetChanged(bare, 1);
        pc.unregister(listener);
        assertEquals(Arrays.asList("theme 0 ff000044", "sheet 24 1"), listener.heard);
        assertEquals(0, pc.getSheetTempleteId());
    }

    @Test
    public void savingASheetMarksTheSwitch() {
        // isSwitching reports whatever setSheetDirty set last.
        pc.setSheetDirty(true);
        assertTrue(pc.isSwitching());
        pc.setSheetDirty(false);
        assertFalse(pc.isSwitching());
    }

    @Test
    public void currencySymbolFallsBackToTheJavaCurrencyThenEmpty() {
        // EUR gives the euro sign, GBP is checked against java.util.Currency's symbol for the
        // default locale, and an empty or null code gives an empty string rather than an
        // exception.
        assertEquals("€", pc.getCurrencySymbol("EUR"));
        assertEquals(java.util.Currency.getInstance("GBP").getSymbol(), pc.getCurrencySymbol("GBP"));
        assertEquals("", pc.getCurrencySymbol(""));
        assertEquals("", pc.getCurrencySymbol(null));
    }

    @Test
    public void anUnknownSavedSheetKeepsTheCurrentOne() {
        pc.notifySheetChanged(DataLayerJobsTest.sheet(23, 0, 8, "JPY", "#000033"), 0);
        // No stored sheet has id 999, so restoreSheet leaves sheet 23 current.
        pc.saveSheetId(999);
        pc.restoreSheet();
        assertEquals(23, pc.getSheet().getId());
    }
}
