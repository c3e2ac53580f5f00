/*
 * Drives the launch screen under Robolectric with a boot picture stored in preferences. It checks
 * the injected config, the countdown, the skip link, and what happens when no ad can be shown or
 * the screen is left early. saveAd writes the picture's JSON record, and optionally its PNG, and
 * must run before start builds the activity; startWithAd adds a wait for the ad to become visible.
 * Time moves by idling the main looper, so each countdown step follows from an idleFor duration
 * rather than from real time.
 */
package com.selravo.wjz.activity.launch;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Saves one boot picture as StartupRequestTask does; its image is a PNG file written here
     * unless {@code writeImage} is false.
     */
    private static void saveAd(long startOffset, long endOffset, boolean writeImage) throws IOException {
        // Every call uses the same file name, so a later saveAd with writeImage false removes the
        // picture an earlier call wrote.
        File image = new File(MyApplication.getInstance().getFilesDir(), "ad.png");
        if (writeImage) {
            try (FileOutputStream out = new FileOutputStream(image)) {
                // An 8 by 8 bitmap compressed as PNG gives a small but valid image file for the ad
                // view to load.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            image.delete();
        }
        // The record's times are in whole seconds, so the offsets are added to the current second:
        // with now at 1000, saveAd(-100, 100, ...) stores startdate 900 and enddate 1100, a window
        // that contains the present.
        long now = System.currentTimeMillis() / 1000;
        String json = "[{\"android\":\"file://" + image.getAbsolutePath() + "\",\"seconds\":3,\"startdate\":"
                + (now + startOffset) + ",\"enddate\":" + (now + endOffset) + "}]";
        // The record has to be in this store before start builds the activity, since the splash
        // decides on the ad while it starts up.
        new PreferenceStore(MyApplication.getInstance(), "ad_filename").put("ad_splash", json);
    }

    private static SplashActivity start() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the tasks already posted to the main looper, so the splash has made its first
        // decision, showing the ad or finishing, before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the splash with a current ad and waits until the ad shows and counts down. */
    private static SplashActivity startWithAd() throws IOException {
        saveAd(-100, 100, true);
        SplashActivity activity = start();
        // The idle inside start does not settle whether the ad has appeared, so this waits for the
        // ad view to turn visible before any countdown time is measured.
        Waits.until(() -> activity.iv_splash_ad.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String skipText(SplashActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_splash_redict)).getText().toString();
    }

    @Test
    public void appStartsWithTheInjectedAccountService() {
        SplashActivity activity = start();
        // assertSame proves the activity holds the very object the application component provides,
        // not an equal one.
        assertSame(MyApplication.getAppComponent().getAppConfig(), activity.mBuildConfigHolder);
        assertTrue(activity.mBuildConfigHolder instanceof com.selravo.wjz.account.AccountService);
        assertEquals("web", activity.mBuildConfigHolder.getChannel());
        assertTrue(activity.findViewById(R.id.tv_splash_redict) instanceof TextView);
    }

    @Test
    public void savedAdCountsDownAndSkipLeaves() throws IOException {
        SplashActivity activity = startWithAd();
        // With a three-second ad, the first idled second shows 3 and the next shows 2; the click
        // then jumps the label to 0 and finishes at once instead of waiting out the rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 3", skipText(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 2", skipText(activity));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_splash_redict).performClick();
        assertEquals("跳过 0", skipText(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownEndLeaves() throws IOException {
        SplashActivity activity = startWithAd();
        // Five seconds runs past the three-second countdown, so the label has reached 0 and the
        // splash has moved on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("跳过 0", skipText(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAShowableAdTheSplashGoesStraightOn() throws IOException {
        // With no ad record the splash finishes at once. Each of the three saves below breaks one
        // condition: a window that ended 100 to 200 seconds ago, a window that opens in 100
        // seconds, and a current window whose image file was deleted.
        assertTrue(start().isFinishing());
        // expired, not yet started, image not on the device
        saveAd(-200, -100, true);
        assertTrue(start().isFinishing());
        saveAd(100, 200, true);
        assertTrue(start().isFinishing());
        saveAd(-100, 100, false);
        SplashActivity activity = start();
        assertTrue(activity.isFinishing());
        // The missing image keeps the ad view invisible even though the record's window is
        // current.
        assertEquals(View.INVISIBLE, activity.iv_splash_ad.getVisibility());
    }

    @Test
    public void aSplashLeftDuringTheAdOrItsCountdownGoesNowhereLater() throws IOException, InterruptedException {
        saveAd(-100, 100, true);
        // left within the delay after the ad image has loaded
        ActivityController<SplashActivity> loaded = Robolectric.buildActivity(SplashActivity.class).setup();
        Waits.until(() -> loaded.get().iv_splash_ad.getDrawable() != null);
        // The controller is destroyed after the image loads but before the ad is shown. The
        // real-time sleep and the five idled seconds give any pending step time to run, and the
        // asserts show none of them displayed the ad or finished the destroyed splash.
        loaded.pause().stop().destroy();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, loaded.get().iv_splash_ad.getVisibility());
        assertFalse(loaded.get().isFinishing());

        // left while the countdown runs
        ActivityController<SplashActivity> counting = Robolectric.buildActivity(SplashActivity.class).setup();
        Waits.until(() -> counting.get().iv_splash_ad.getVisibility() == View.VISIBLE);
        // Here the countdown has already started, and its remaining ticks after destruction must
        // not finish the activity.
        counting.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(counting.get().isFinishing());
    }
}
