/*
 * Runs two sharing flows end to end under Robolectric against a local StubServer. The first is the
 * web page that CommonActivity shows for a web link, whose JsBridge dispatch turns JSON into a
 * share chooser and then calls back into the page. The second is the QR invite screen, which draws
 * the sheet's code and invites a member by phone account. setUp signs in user 42, makes sheet 7
 * current and syncs it to the server, registers a friend account on the server, and subscribes
 * this test to EventBus so posted event types are recorded.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MainViewActivityTest;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.other.ShareQRCodeActivity;
import com.selravo.wjz.cache.DataLayerJobsTest;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.jsbridge.JsBridgeBase;
import com.selravo.wjz.op.nav.UrlNavigator;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.stub.AccountRoutes;
import com.selravo.wjz.stub.SheetRoutes;
import com.selravo.wjz.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 11 J3 (CommonActivity's web page and its share bridge) and J4 (the QR invite page), for
 * user 42 on sheet 7, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * Set in the static initializer, which wraps the IOException because a static initializer
     * cannot throw a checked exception.
     */
    private static final StubServer server;

    static {
        try {
            server = StubServer.ensureStarted();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Event types seen on the default EventBus; JUnit makes a new instance per test method, so
     * each test starts with an empty list.
     */
    private final List<Integer> events = new ArrayList<>();
    /** What a test opened, closed after it (their presenters stay registered otherwise). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * With no thread mode given, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getType());
    }

    @Before
    public void setUp() throws Exception {
        MainViewActivityTest.signedInUser42();
        DataLayerJobsTest.sheet(7, 42, 2, "CNY", "#5bbce2");
        PresenterController.getInstance().saveSheetId(7);
        // The sync post stores sheet 7 with uid 42 on the server, sent URL-encoded as a form
        // field, so the later QR and member calls find the sheet.
        MainViewActivityTest.post(42, "/sheet/sync", "op=0&ids=&sheets=" + java.net.URLEncoder.encode("[{\"id\":7,\"uid\":42}]", "UTF-8"));
        HashMap<String, Object> friend = new HashMap<>();
        friend.put("uid", 77L);
        // The friend's phone account maps to uid 77, which the invite test then expects among
        // sheet 7's members.
        AccountRoutes.users.put("13800000077", friend);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Each opened activity is driven through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs main-looper tasks that fall due within the next 50 ms, enough for posted callbacks and
     * short delays.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The web page as the app opens a web link. */
    private WebView webPage(String url) {
        // UrlNavigator starts CommonActivity from the application, so the intent is taken from the
        // application's shadow and then used to build and set up the activity.
        assertTrue(new UrlNavigator(MyApplication.getInstance()).handleUrl(false, url));
        CommonActivity activity = open(CommonActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        settle();
        return activity.findViewById(R.id.wv_content);
    }

    /** J3: the page loads; its JS shares through the bridge; the result calls WJZshareSuccess(). */
    @Test
    public void webPageSharesThroughTheBridgeAndTellsThePage() throws NoSuchMethodException {
        String page = System.getProperty("wjz.host") + "/html/share.html";
        WebView webView = webPage(page);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // The bridge is registered under the name JsBridge, and the test calls dispatch directly
        // as the page's script would.
        JsBridgeBase bridge = (JsBridgeBase) shadowOf(webView).getJavascriptInterface("JsBridge");
        // a page's script reaches only the methods marked for it (target SDK 17 and up)
        assertTrue(bridge.getClass().getMethod("dispatch", String.class).isAnnotationPresent(JavascriptInterface.class));
        // Type 1 becomes a send intent inside a chooser: the title goes into the subject, and the
        // text is the description, a newline, then the url.
        bridge.dispatch("{\"type\":1,\"url\":\"https://a.example/s\",\"title\":\"记账\",\"description\":\"一起记\",\"iconUrl\":\"\"}");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("记账", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("一起记\nhttps://a.example/s", send.getStringExtra(Intent.EXTRA_TEXT));
        // After the looper runs, the page is told of success by loading a javascript: URL into the
        // WebView.
        settle();
        assertEquals("javascript:WJZshareSuccess()", shadowOf(webView).getLastLoadedUrl());
    }

    /** A call whose data is no share shares nothing and tells the page nothing. */
    @Test
    public void bridgeDataThatIsNoShareIsDropped() {
        String page = System.getProperty("wjz.host") + "/html/share.html";
        WebView webView = webPage(page);
        JsBridgeBase bridge = (JsBridgeBase) shadowOf(webView).getJavascriptInterface("JsBridge");
        // Malformed JSON and an empty string are both dropped, so no activity starts and the last
        // loaded URL is still the page.
        bridge.dispatch("not json {");
        bridge.dispatch("");
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }

    /** A link in the page to one of the app's pages opens that page; a web link stays in the page. */
    @Test
    public void pageLinksToTheAppsPagesOpenThem() {
        WebView webView = webPage(System.getProperty("wjz.host") + "/html/share.html");
        // false lets the WebView load an https link itself, while true for the wjz scheme means
        // the app took the link and started AddSheetActivity.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://a.example/next"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "wjz://addSheet"));
        assertEquals("com.selravo.wjz.activity.sheet.AddSheetActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private ShareQRCodeActivity qrPage(Intent intent) {
        ShareQRCodeActivity activity = open(ShareQRCodeActivity.class, intent);
        // The QR code is shown as the view's background, and Waits.until polls until that
        // background is a BitmapDrawable.
        Waits.until(() -> activity.findViewById(R.id.iv_qrcode).getBackground() instanceof BitmapDrawable);
        return activity;
    }

    private void invite(ShareQRCodeActivity activity, String account) {
        // The can't-scan link shows the account form, and settle lets it appear before text is
        // entered.
        activity.findViewById(R.id.tv_can_not_scan).performClick();
        settle();
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        activity.findViewById(R.id.btn_invite).performClick();
    }

    /** J4: from the main screen's shareToFriend link, the sheet's QR code; a friend's phone invites them. */
    @Test
    public void qrPageShowsTheSheetsCodeAndInvitesByAccount() {
        // A null intent starts MainViewActivity with no extras.
        MainViewActivity main = open(MainViewActivity.class, null);
        assertTrue(new UrlNavigator(main).handleUrl(false, "wjz://shareToFriend"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareQRCodeActivity.class.getName(), next.getComponent().getClassName());

        ShareQRCodeActivity activity = qrPage(next);
        View qr = activity.findViewById(R.id.iv_qrcode);
        // The bitmap is sized to the view's laid-out width, so the width is checked to be positive
        // first.
        assertTrue(qr.getWidth() > 0);
        assertEquals(qr.getWidth(), ((BitmapDrawable) qr.getBackground()).getBitmap().getWidth());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_other_invite).getVisibility());

        // After the invite, the account form stays visible and the can't-scan link hides; the
        // activity finishes once the server accepts, after which the toast, event type 34 and
        // member 77 on the server are checked.
        invite(activity, "13800000077");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_other_invite).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_can_not_scan).getVisibility());
        Waits.until(activity::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains(34));
        assertTrue(SheetRoutes.members(7).contains(77L));
    }

    /** An invalid account is dropped unsent; a refused invite shows the server's word and stays. */
    @Test
    public void invalidOrRefusedAccountsInviteNobody() {
        ShareQRCodeActivity activity = qrPage(null);
        invite(activity, "not-an-account");
        settle();
        // The last request the server saw is still the QR fetch, so the invalid account was never
        // sent.
        assertEquals("/sheet/qrcode", server.last.path);

        // An unregistered phone number is sent and refused, and the toast carries the server's
        // message; the activity stays open and no event 34 is posted.
        invite(activity, "13900000000");
        Waits.until(() -> "该账号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(events.contains(34));
    }
}
