/*
 * Robolectric tests of AppUtils: app start-up setup, market links, billing-day checks, unique
 * sheet names, request ids, headers, request bodies and URL helpers. Each test starts with the
 * user signed out and ends by putting the server timestamp back to wall time and clearing the
 * chosen sheet. This matters because DateUtils and the PresenterController singleton keep that
 * state from one test to the next. currentSheet stores a sheet and selects it, and handles makes
 * the package manager report an activity for a VIEW intent on a URI.
 */
package com.selravo.wjz.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.gson.Gson;
import com.lanrovan.lib.common.env.AppEnvironment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Before
    public void signedOut() {
        UserManager.getInstance().reset();
    }

    @After
    public void tearDown() {
        DateUtils.setServerTimestamp(System.currentTimeMillis());
        PresenterController.getInstance().clearSheet();
    }

    /**
     * Gives a local time at 12:00 in a fixed year; month takes Calendar's zero-based constants.
     */
    private static long time(int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, month, day, 12, 0, 0);
        return calendar.getTimeInMillis();
    }

    /** A sheet of the signed-out user (uid 0), made the current one. */
    private static void currentSheet(long id, String name, int beginOfMonth) {
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(id);
        sheet.setName(name);
        sheet.setBegin_of_month(beginOfMonth);
        UserSheetDao.getInstance().insert(sheet);
        // Clears any sheet chosen before, so the given id becomes the current sheet.
        PresenterController.getInstance().clearSheet();
        PresenterController.getInstance().saveSheetId(id);
    }

    /**
     * Registers one fake activity for ACTION_VIEW on the given URI, so openMarketPage finds a
     * handler for it.
     */
    private static void handles(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Page";
        shadowOf(MyApplication.getInstance().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    /**
     * Nothing is set up in this test, so these values must already be in place from
     * MyApplication's start; the platform number is the same one sent later as X-Platform.
     */
    @Test
    public void initSdksRunsAtTheAppStart() {
        assertEquals("fonts/font.otf", CalligraphyConfig.get().getFontPath());
        assertTrue(ImageLoader.getInstance().isInited());
        assertSame(MyApplication.getInstance(), AppEnvironment.getInstance().getApplication());
        assertEquals(1416, AppEnvironment.getInstance().getPlatform());
    }

    /**
     * With no handler nothing is started. Once the web URL is handled, that page opens. When the
     * market URI is handled as well, it wins over the web page.
     */
    @Test
    public void opensTheMarketPageElseTheWebPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String web = "https://play.google.com/store/apps/details?id=com.selravo.wjz";
        AppUtils.openMarketPage(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        handles(web);
        AppUtils.openMarketPage(activity);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

        handles("market://details?id=com.selravo.wjz");
        AppUtils.openMarketPage(activity);
        assertEquals("market://details?id=com.selravo.wjz", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void billingDayChecksFollowTheSheetsBeginOfMonth() {
        // The server clock is set to the 20th. With no sheet the billing day is 1, so a time on
        // the 1st counts as past and no day is before it.
        DateUtils.setServerTimestamp(time(Calendar.MARCH, 20));
        assertTrue(AppUtils.isPastBillingDayOf(time(Calendar.MARCH, 1))); // no sheet: day 1
        assertFalse(AppUtils.isBeforeBillingDay(1));

        // With a begin of month of 10 and today the 20th, a time on the 10th counts as past and a
        // time on the 5th does not. The 15th of the previous month does not count either, even
        // though 15 > 10. Day 9 is before the billing day, and day 10 is not.
        currentSheet(501, "日常", 10);
        assertTrue(AppUtils.isPastBillingDay());
        assertTrue(AppUtils.isPastBillingDayOf(time(Calendar.MARCH, 10)));
        assertFalse(AppUtils.isPastBillingDayOf(time(Calendar.MARCH, 5)));
        assertFalse(AppUtils.isPastBillingDayOf(time(Calendar.FEBRUARY, 15)));
        assertTrue(AppUtils.isBeforeBillingDay(9));
        assertFalse(AppUtils.isBeforeBillingDay(10));
    }

    @Test
    public void uniqueSheetNamesTakeTheFirstFreeSuffix() {
        // "Trip" and "Trip2" both exist, so the first free suffix is 3; a name that is free comes
        // back unchanged.
        currentSheet(601, "Trip", 1);
        currentSheet(602, "Trip2", 1);
        assertEquals("Trip3", AppUtils.uniqueSheetName("Trip", 0));
        assertEquals("Home", AppUtils.uniqueSheetName("Home", 0));
    }

    @Test
    public void requestIdsHeadersRequestsAndUrls() {
        long now = time(Calendar.MARCH, 20);
        DateUtils.setServerTimestamp(now);
        long id = AppUtils.generateRequestId();
        // Dividing the id by 1,000,000 gives the server time within a minute, so the id is a
        // millisecond time scaled by a million, which still fits in a long.
        assertTrue(id / 1000000 >= now && id / 1000000 < now + 60000);

        Map<String, String> headers = AppUtils.buildCommonHeaders();
        assertEquals("1416", headers.get("X-Platform"));
        // The uid header is "0" because setUp signed the user out.
        assertEquals("0", headers.get("X-Uid"));
        assertEquals(ChannelUtils.getChannel(MyApplication.getInstance()), headers.get("X-Mc"));
        assertEquals(DeviceUtils.getAppVersion(), headers.get("X-Appver"));

        String reg = new Gson().toJson(AppUtils.buildRegRequest());
        assertTrue(reg, reg.contains("\"channel\":\"" + headers.get("X-Mc") + "\"") && reg.contains("\"client\":\"android\""));
        assertTrue(new Gson().toJson(AppUtils.buildLoginRequest()).contains("\"client\":\"android\""));

        assertTrue(AppUtils.isLanrovanUrl("https://m.lanrovan.com/bill"));
        // A null URL is not matched, and an empty URL gives a null host.
        assertFalse(AppUtils.isLanrovanUrl(null));
        assertEquals("m.lanrovan.com", AppUtils.getUrlHost("https://m.lanrovan.com/bill?id=1"));
        assertNull(AppUtils.getUrlHost(""));
    }
}
