/*
 * Tests BitmapUtils.compressBitmapToFile by saving to a temp JPEG path and reading back only the
 * saved bounds. The shadow Bitmap makes the scaling createBitmap throw OutOfMemoryError as many
 * times as failures says. setUp resets failures to 0 before each test.
 */
package com.selravo.wjz.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapUtilsTest.ShadowBitmapOutOfMemory.class)
public class BitmapUtilsTest {

    /** Scaling runs out of memory while failures is above 0. */
    @Implements(Bitmap.class)
    public static class ShadowBitmapOutOfMemory extends ShadowLegacyBitmap {
        /**
         * Shared by every test in the class, so setUp must reset it.
         */
        static int failures;

        @Implementation
        protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix matrix, boolean filter) {
            // Post-decrement: with failures at 1 the first call throws and the second passes;
            // later calls leave it negative, which still passes.
            if (failures-- > 0) {
                throw new OutOfMemoryError("test");
            }
            return ShadowLegacyBitmap.createBitmap(src, x, y, width, height, matrix, filter);
        }
    }

    private String path;

    @Before
    public void setUp() throws Exception {
        ShadowBitmapOutOfMemory.failures = 0;
        path = File.createTempFile("img", ".jpg").getPath();
    }

    private static String savedSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only fills outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth + "x" + options.outHeight;
    }

    @Test
    public void compressesIntoTheBoxAndSavesJpeg() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        assertTrue(BitmapUtils.compressBitmapToFile(bitmap, path, 100, 100, 0, 80));
        // 400x300 fitted into a 100x100 box keeps the 4:3 ratio: the scale is 0.25, which gives
        // 100x75.
        assertEquals("100x75", savedSize(path));
    }

    @Test
    public void outOfMemoryRetryResultIsReturned() {
        ShadowBitmapOutOfMemory.failures = 1;
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The first scaling fails, and the value from the retry is what gets returned and saved.
        assertTrue(BitmapUtils.compressBitmapToFile(bitmap, path, 100, 100, 0, 80));
        assertEquals("100x75", savedSize(path));
    }

    @Test
    public void nullBitmapFailsAndZeroBoxKeepsTheSize() {
        assertFalse(BitmapUtils.compressBitmapToFile(null, path, 100, 100, 0, 80));
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A box width of 0 skips scaling, so the 40x30 bitmap is saved at its own size.
        assertTrue(BitmapUtils.compressBitmapToFile(bitmap, path, 0, 100, 0, 80));
        assertEquals("40x30", savedSize(path));
    }
}
