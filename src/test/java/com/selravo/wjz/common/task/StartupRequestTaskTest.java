/*
 * Drives StartupRequestTask from SplashActivity through TaskService against the stub server and
 * checks what it stores and which events it posts. The first test takes the task the splash
 * started and runs it. It then waits for event 36 carrying the task's hashCode and checks the
 * const list id, the share title, the ad preferences and the saved budget advice. Finally it
 * checks that a second splash shows the ad. The second test runs the task without TaskService, as
 * a visitor, and twice for one user, and checks that each run ends with event 36.
 */
package com.selravo.wjz.common.task;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.cache.SheetLogic;
import com.selravo.wjz.stub.StubServer;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.ShareConfig;
import com.selravo.wjz.utils.SheetIdStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartupRequestTaskTest extends TaskTestBase {

    /**
     * Reads the stored budget advice reply from the default PreferenceStore, or "" when none was
     * saved.
     */
    static String budgetAdvicePref() {
        return new PreferenceStore(MyApplication.getInstance()).get("/campaign/budget_advice", "");
    }

    @Test
    public void theSplashStartsTheRequestsTheirRepliesAreKeptAndTheAdShowsNextStart() {
        signIn(42);
        // Keeps the default handler so the finally block can put it back for later tests.
        StubServer.Handler advice = server.handler("/campaign/budget_advice");
        // the budget reply comes last: the task must still finish (slip #9)
        server.route("/campaign/budget_advice", r -> {
            // Sleeps 300 ms, then answers as the default handler would.
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return advice.handle(r);
        });
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The splash only queues the service start; started takes the queued task and run
            // executes it.
            StartupRequestTask task = started(StartupRequestTask.class);
            run(task);
            await(36, task.hashCode());
        } finally {
            server.route("/campaign/budget_advice", advice);
        }
        assertTrue(SheetIdStore.getLong("/base/const_list", 223442) > 0);
        assertEquals("记账", ShareConfig.title);
        // These events only have to appear, with any data.
        await(29, null);
        await(212, null);
        await(217, null);
        await(58, null);
        assertTrue(((String) await(60, null).getData()).endsWith("/static/splash.png"));
        PreferenceStore ads = new PreferenceStore(MyApplication.getInstance(), "ad_filename");
        assertTrue(ads.get("ad_splash", "").contains("/static/splash.png"));
        assertEquals(2L, (long) ads.get("ad_id", 0L));
        // The stored reply must include the signed-in uid 42 as a JSON string.
        assertTrue(budgetAdvicePref().contains("\"42\""));

        // The run above queued BudgetAdviceData; running it stores the advice as one database row.
        run(started(BudgetAdviceData.class));
        assertEquals(1, SheetLogic.getInstance().getDaoSession().getBudgetAdviceDbDao().count());

        // event 60 had the picture fetched into the image cache: the next start shows the ad
        assertTrue(((PicturePreloadTask.PictureLoadResult) await(7, null).getData()).success);
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Waits.until(() -> next.findViewById(R.id.iv_splash_ad).getVisibility() == View.VISIBLE);
    }

    @Test
    public void everyBranchEndsWithEvent36() {
        StartupRequestTask noCallback = new StartupRequestTask();
        // execute runs the task outside TaskService, and it must still post event 36 with its
        // hashCode.
        noCallback.execute();
        await(36, noCallback.hashCode());

        StartupRequestTask visitor = new StartupRequestTask();
        // No one is signed in here, because listen reset UserManager, so no budget advice is
        // stored.
        run(visitor);
        await(36, visitor.hashCode());
        assertEquals("", budgetAdvicePref());

        signIn(43);
        StartupRequestTask first = new StartupRequestTask();
        run(first);
        await(36, first.hashCode());
        String advised = budgetAdvicePref();
        // Clearing the events makes find below look only at what the second run posts.
        events.clear();
        // within 24 h: no const list and no budget advice are asked for, and the task still ends
        StartupRequestTask second = new StartupRequestTask();
        run(second);
        await(36, second.hashCode());
        assertNull(find(29, null));
        assertEquals(advised, budgetAdvicePref());
    }
}
