/*
 * Checks the sheet codes handed out by the provider. Each code is 32 characters long, starts with
 * the sheet id followed by WJZ, repeats across calls and across providers over the same store, and
 * differs between sheets. For sheet 0 the code starts with the device id.
 */
package com.selravo.wjz.op.nav;

import android.content.Context;

import com.selravo.wjz.op.prefs.SheetCodeStore;
import com.selravo.wjz.utils.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SheetCodeProviderTest {

    /** J6: each sheet gets a 32-character code, kept in the store for later providers too. */
    @Test
    public void eachSheetKeepsItsCode() {
        Context context = RuntimeEnvironment.getApplication();
        SheetCodeProvider provider = new SheetCodeProvider(context, new SheetCodeStore(context));
        String code = provider.getSheetCode(42);
        assertEquals(32, code.length());
        assertTrue(code.startsWith("42WJZ"));
        assertEquals(code, provider.getSheetCode(42));
        // A second provider over a new store on the same context returns the same code, so the
        // code is read back from storage rather than held by one provider.
        assertEquals(code, new SheetCodeProvider(context, new SheetCodeStore(context)).getSheetCode(42));
        assertNotEquals(code, provider.getSheetCode(43));
        assertTrue(provider.getSheetCode(0).startsWith(DeviceInfo.getDeviceId()));
    }
}
