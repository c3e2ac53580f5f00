/*
 * Tests that HistoryAccounts keeps at most three accounts, newest first. The list is null before
 * any add. A fourth add drops the oldest, re-adding an account moves it to the front without
 * duplicating it, and saveHistoryAccounts replaces the whole list.
 */
package com.selravo.wjz.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryAccountsTest {

    @Test
    public void keepsTheLastThreeAccountsMostRecentFirst() {
        assertNull(HistoryAccounts.getHistoryAccounts());
        HistoryAccounts.addHistoryAccount("a@x.cn");
        HistoryAccounts.addHistoryAccount("13800000000");
        HistoryAccounts.addHistoryAccount("b@x.cn");
        HistoryAccounts.addHistoryAccount("c@x.cn");
        assertEquals(Arrays.asList("c@x.cn", "b@x.cn", "13800000000"), HistoryAccounts.getHistoryAccounts());

        HistoryAccounts.addHistoryAccount("13800000000");
        assertEquals(Arrays.asList("13800000000", "c@x.cn", "b@x.cn"), HistoryAccounts.getHistoryAccounts());

        HistoryAccounts.saveHistoryAccounts(Arrays.asList("d@x.cn"));
        assertEquals(Arrays.asList("d@x.cn"), HistoryAccounts.getHistoryAccounts());
    }
}
