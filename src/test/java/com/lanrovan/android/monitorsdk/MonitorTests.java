package com.lanrovan.android.monitorsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;

import com.android.volley.RequestQueue;

import com.lanrovan.android.monitorsdk.dispatch.ReporterManager;
import com.lanrovan.android.monitorsdk.storage.LogBuffer;
import com.lanrovan.android.monitorsdk.util.TaskScheduler;
import com.lanrovan.lib.network.RequestQueueProvider;
import com.selravo.wjz.stub.MonitorRoutes;
import com.selravo.wjz.stub.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers of the monitor SDK. One process holds one SDK, while Robolectric gives each test a
 * new app: {@link #reset()} forgets the SDK's state so that the next app start inits it again.
 */
public final class MonitorTests {

    /** sendarraylog requests the server has answered. */
    public static final AtomicInteger logUploads = new AtomicInteger();

    private static boolean counting;

    /** Before the class's first app starts: the server up, no SDK yet. */
    public static void startServerAndReset() throws Exception {
        StubServer.ensureStarted();
        setStatic(Monitor.class, "initialized", false);
    }

    /** Counts the log uploads from now on (once the main looper is up). */
    public static void countLogUploads() {
        if (!counting) {
            counting = true;
            RequestQueueProvider.getQueue().addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED
                        && request.getUrl().contains("sendarraylog")) {
                    logUploads.incrementAndGet();
                }
            });
        }
    }

    public static void reset() throws Exception {
        setStatic(Monitor.class, "initialized", false);
        setStatic(ReporterManager.class, "instance", null);
        setStatic(LogBuffer.class, "instance", null);
        Monitor.monitorOpen = true;
        TaskScheduler.getInstance().cancel(0);
        TaskScheduler.getInstance().cancel(1);
        MonitorRoutes.reports.clear();
        MonitorRoutes.logBatches.clear();
        MonitorRoutes.closedKeys.clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the SDK's background tasks that fall due within the given time. */
    public static void runTasksFor(long millis) throws Exception {
        Field field = TaskScheduler.class.getDeclaredField("handler");
        field.setAccessible(true);
        shadowOf(((Handler) field.get(TaskScheduler.getInstance())).getLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits until the reports dispatched so far are handled (one at a time, in order). */
    public static void awaitReports() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue("timed out", done.await(10, TimeUnit.SECONDS));
    }

    /** Waits up to 10 s for work on background threads (the main looper is left alone). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Null: offline; otherwise a connected network of that type name (WIFI or MOBILE). */
    public static void network(String typeName) {
        NetworkInfo info = null;
        if (typeName != null) {
            int type = "WIFI".equals(typeName) ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", typeName);
        }
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }
}
