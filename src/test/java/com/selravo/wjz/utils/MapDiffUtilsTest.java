/*
 * Tests MapDiffUtils.diffObjects, which maps field names to the target's values where source and
 * target differ. Zero numbers and null or empty strings in the source are skipped. The third
 * argument may be a class other than the objects' own, as when Country objects are compared with
 * Currency.class. info builds MergeSheetInfo values with only the start, end and bill count set.
 */
package com.selravo.wjz.utils;

import static org.junit.Assert.assertEquals;

import com.selravo.wjz.model.database.Country;
import com.selravo.wjz.model.database.Currency;
import com.selravo.wjz.model.database.MergeSheetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MapDiffUtilsTest {

    private static MergeSheetInfo info(long start, long end, long count) {
        MergeSheetInfo info = new MergeSheetInfo();
        info.setStartTime(start);
        info.setEndTime(end);
        info.setBillCount(count);
        return info;
    }

    @Test
    public void givesTheDifferingFieldsWithTheTargetValues() {
        // uid 0 and startTime 0 in the source are skipped; endTime differs, billCount is equal
        Map<String, Object> diff = MapDiffUtils.diffObjects(info(0, 20, 5), info(7, 30, 5), MergeSheetInfo.class);
        Map<String, Object> expected = new HashMap<>();
        expected.put("endTime", 30L);
        assertEquals(expected, diff);
        // times in milliseconds are past the int range
        long now = 1700000000000L;
        assertEquals(expected, MapDiffUtils.diffObjects(info(now, 20, 5), info(now, 30, 5), MergeSheetInfo.class));
    }

    @Test
    public void skipsEmptyAndNullStringsAndComparesTheRest() {
        Country source = new Country();
        source.setCurrency("");
        source.setCurrency_name("USD");
        Country target = new Country();
        target.setCurrency("$");
        target.setCurrency_name("JPY");
        Map<String, Object> expected = new HashMap<>();
        expected.put("currency_name", "JPY");
        // The source's empty currency is skipped even though the target holds "$"; only
        // currency_name differs.
        assertEquals(expected, MapDiffUtils.diffObjects(source, target, Currency.class));
        source.setCurrency(null);
        // A null string is skipped the same way as an empty one.
        assertEquals(expected, MapDiffUtils.diffObjects(source, target, Currency.class));
    }

    @Test
    public void nullSidesAndDifferentClasses() {
        // A null target gives an empty map; a null source gives an entry for every field, 4 here,
        // with no zero skipped.
        assertEquals(0, MapDiffUtils.diffObjects(info(1, 2, 3), null, MergeSheetInfo.class).size());
        assertEquals(4, MapDiffUtils.diffObjects(null, info(1, 2, 3), MergeSheetInfo.class).size());
        try {
            // Objects whose class does not match the one given make the call throw
            // ClassCastException.
            MapDiffUtils.diffObjects(info(1, 2, 3), new Country(), MergeSheetInfo.class);
            org.junit.Assert.fail();
        } catch (ClassCastException expected) {
        }
    }
}
