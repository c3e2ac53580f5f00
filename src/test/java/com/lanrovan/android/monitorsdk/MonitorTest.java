/*
 * Tests of the monitor SDK as the app starts it: how init runs once, how the server's switch turns
 * monitoring off, the release-build crash guard, the error files kept while offline, and how
 * cached reports upload and are capped. Each test gets a new Robolectric app whose start inits the
 * SDK. After each test, MonitorTests.reset clears the SDK's statics and the stub server's records,
 * so the next start inits again. Reports land as files in the report directory, and whatever the
 * stub server received is read back from MonitorRoutes.
 */
package com.lanrovan.android.monitorsdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;

import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.lanrovan.android.monitorsdk.crash.collector.CrashReportData;
import com.lanrovan.android.monitorsdk.crash.file.CrashReportPersister;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.network.NetworkMonitor;
import com.lanrovan.android.monitorsdk.stats.MemoryStats;
import com.lanrovan.android.monitorsdk.storage.LogBuffer;
import com.lanrovan.android.util.SessionId;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.stub.MonitorRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The stub server must be up before the first app start, because init asks it for the switch
     * straight away.
     */
    @BeforeClass public static void startServer() throws Exception {
        MonitorTests.startServerAndReset();
    }

    /**
     * Without this reset, the next test's app start would find the SDK already initialized and
     * skip init.
     */
    @After public void forgetSdk() throws Exception {
        MonitorTests.reset();
    }

    private File reportDir() {
        return app.getDir("anr-monitor", Context.MODE_PRIVATE);
    }

    /**
     * The only stack frame names the given class, so the crash guard can judge the crash's package
     * from that frame alone.
     */
    private static RuntimeException crashIn(String className, String message) {
        RuntimeException crash = new IllegalStateException(message);
        crash.setStackTrace(new StackTraceElement[] { new StackTraceElement(className, "run", "X.java", 1) });
        return crash;
    }

    /** Keeps a report file under the given time, oldest first. */
    private File cache(String type, long lastModified) throws Exception {
        ReportData data = new ReportData();
        data.put(ReportField.MONITOR_TYPE, type);
        File file = new File(reportDir(), lastModified + ".anr");
        new CrashReportPersister().store(data, file);
        assertTrue(file.setLastModified(lastModified));
        return file;
    }

    /**
     * A set, because the order in which the stub server receives reports is not checked.
     */
    private Set<String> uploadedTypes() throws Exception {
        Set<String> types = new HashSet<>();
        for (String report : MonitorRoutes.reports) {
            types.add(new JSONObject(report).getString("MONITOR_TYPE"));
        }
        return types;
    }

    // J1: MyApplication starts the monitor (a debug build here) and it asks the server's switch;
    // a second init and the :acra process do nothing
    @Test public void appStartInitsMonitorOnce() throws Exception {
        // The app start in this test has already run init; it also registered NetworkMonitor as a
        // receiver.
        assertSame(app, Monitor.appContext);
        assertArrayEquals(new String[] { SplashActivity.class.getName() }, Monitor.monitoredActivities);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof NetworkMonitor));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The switch answer arrives on a background thread, so wait until it is written to the
        // preferences.
        MonitorTests.waitFor(() -> prefs.contains("monitor_open"));
        assertTrue(prefs.getBoolean("monitor_open", false));

        // A second init with another Application keeps the first context.
        Monitor.init(new Application(), new MonitorConfig(app));
        assertSame(app, Monitor.appContext);

        MonitorTests.reset();
        Monitor.appContext = null;
        // Makes the current pid look like the ":acra" process, so init returns without setting the
        // context.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo("com.selravo.wjz:acra", Process.myPid(), null)));
        Monitor.init(app, new MonitorConfig(app));
        assertNull(Monitor.appContext);
    }

    @Test public void closedSwitchTurnsMonitoringOffAndKeepsItOffNextStart() throws Exception {
        // Wait for the start's own switch fetch first, or its open answer could overwrite the
        // closed one.
        MonitorTests.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("monitor_open"));
        MonitorRoutes.closedKeys.add("1416");
        Monitor.fetchMonitorSwitch(app);
        MonitorTests.waitFor(() -> !Monitor.monitorOpen);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("monitor_open", true));
        // Offline, an error would normally be kept as a file. The empty directory checked at the
        // end shows that the closed switch dropped it.
        MonitorTests.network(null);
        Monitor.reportError("payFailed", new IllegalStateException(), true);

        // reset sets monitorOpen back to true and clears closedKeys, so the closed key is added
        // again. This second init still leaves the context null.
        MonitorTests.reset();
        MonitorRoutes.closedKeys.add("1416");
        Monitor.appContext = null;
        Monitor.init(app, new MonitorConfig(app));
        assertNull(Monitor.appContext);
        MonitorTests.awaitReports();
        assertEquals(0, reportDir().list().length);
    }

    // J1 in a release build, J6: the crash guard keeps crashes of the SDK's packages from the app
    @Test public void releaseBuildGuardsAgainstSdkCrashes() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Clearing FLAG_DEBUGGABLE makes init treat the app as a release build, which installs its
        // own default handler.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        MonitorTests.reset();
        try {
            Monitor.init(app, new MonitorConfig(app));
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertNotSame(previous, handler);
            Thread main = Looper.getMainLooper().getThread();
            // A crash whose frame lies in the SDK's storage package is reported once as appCrash
            // with APP_MODE "Release".
            handler.uncaughtException(main, crashIn(LogBuffer.class.getName(), "sdk crash"));
            MonitorTests.waitFor(() -> MonitorRoutes.reports.size() == 1);
            JSONObject report = new JSONObject(MonitorRoutes.reports.get(0));
            assertEquals("appCrash", report.getString("MONITOR_TYPE"));
            assertEquals("Release", report.getString("APP_MODE"));
            assertTrue(report.getString("STACK_TRACE").contains("sdk crash"));

            MainThreadCrashGuard guard = new MainThreadCrashGuard();
            // The guard returns false for a crash in the app's own classes. With the debuggable
            // flag set back, it also returns false for the SDK crash: it only swallows SDK crashes
            // in release builds.
            assertFalse(guard.uncaughtException(main, crashIn("com.selravo.wjz.activity.BaseActivity", "app crash")));
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            assertFalse(guard.uncaughtException(main, crashIn(LogBuffer.class.getName(), "sdk crash")));
        } finally {
            // Restoring the handler keeps the guard out of later tests in the same process.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    // J2
    @Test public void reportErrorKeepsCustomErrorFile() throws Exception {
        // Offline, so the report stays on disk where it can be loaded back.
        MonitorTests.network(null);
        Monitor.reportError("payFailed", new IllegalStateException("no money"), false);
        MonitorTests.awaitReports();
        CrashReportData data = new CrashReportPersister().load(reportDir().listFiles()[0]);
        assertEquals("payFailed", data.get(ReportField.MONITOR_TYPE));
        // IS_SILENT holds the third argument as text.
        assertEquals("false", data.get(ReportField.IS_SILENT));
        assertTrue(data.get(ReportField.STACK_TRACE).contains("no money"));
        // CUSTOM_DATA is a JSON string carrying the error type, a UID of "0" and the platform key.
        JSONObject custom = new JSONObject(data.get(ReportField.CUSTOM_DATA));
        assertEquals("payFailed", custom.getString("ERROR_TYPE"));
        assertEquals("0", custom.getString("UID"));
        assertEquals("1416", custom.getString("PLATFORM"));
    }

    @Test public void reportErrorRefusesEmptyTypeAndIsDroppedBeforeInit() throws Exception {
        try {
            Monitor.reportError("", new IllegalStateException(), true);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("errorType must not be empty", expected.getMessage());
        }
        // After reset nothing has run init again, so the next report is dropped and no file
        // appears.
        MonitorTests.reset();
        MonitorTests.network(null);
        Monitor.reportError("payFailed", new IllegalStateException(), true);
        MonitorTests.awaitReports();
        assertEquals(0, reportDir().list().length);
    }

    // J3: online, each report sends the oldest files, 3 (10 on Wi-Fi), unreadable ones deleted
    @Test public void cachedReportsUploadThreeAtATimeOrTenOnWifi() throws Exception {
        // Offline while files are prepared, so nothing uploads early.
        MonitorTests.network(null);
        // The oldest file, time 1000, is not a valid report.
        File unreadable = new File(reportDir(), "1.anr");
        try (FileWriter out = new FileWriter(unreadable)) {
            out.write("no report");
        }
        assertTrue(unreadable.setLastModified(1000));
        for (int i = 0; i < 12; i++) {
            cache("old" + i, 2000 + i * 1000);
        }
        // The 13 prepared files plus "new" make 14. On mobile the three oldest are taken: the
        // unreadable one is deleted and old0 and old1 are uploaded. That leaves 14 − 3 = 11.
        MonitorTests.network("MOBILE");
        Monitor.reportError("new", new IllegalStateException(), true);
        MonitorTests.waitFor(() -> MonitorRoutes.reports.size() == 2);
        MonitorTests.awaitReports();
        assertEquals(new HashSet<>(java.util.Arrays.asList("old0", "old1")), uploadedTypes());
        assertEquals(11, reportDir().list().length);

        // On Wi-Fi, "newer" makes 12 files, and the ten oldest (old2 to old11) upload, for 12
        // uploads in all. Only "new" and "newer" remain, and "new" was never sent.
        MonitorTests.network("WIFI");
        Monitor.reportError("newer", new IllegalStateException(), true);
        MonitorTests.waitFor(() -> MonitorRoutes.reports.size() == 12);
        MonitorTests.awaitReports();
        assertFalse(uploadedTypes().contains("new"));
        assertEquals(2, reportDir().list().length);
    }

    @Test public void noNewFileWhileMoreThanTwentyAreKept() throws Exception {
        MonitorTests.network(null);
        // With exactly 20 files kept, "kept" is still written, making 21. With 21 kept, "dropped"
        // and "droppedToo" are not written.
        for (int i = 0; i < 20; i++) {
            cache("old" + i, 1000 + i * 1000);
        }
        Monitor.reportError("kept", new IllegalStateException(), true);
        MonitorTests.awaitReports();
        assertEquals(21, reportDir().list().length);
        Monitor.reportError("dropped", new IllegalStateException(), true);
        MonitorTests.awaitReports();
        // Going online, "droppedToo" still triggers an upload of the three oldest: 21 − 3 = 18
        // files left.
        MonitorTests.network("MOBILE");
        Monitor.reportError("droppedToo", new IllegalStateException(), true);
        MonitorTests.waitFor(() -> MonitorRoutes.reports.size() == 3);
        MonitorTests.awaitReports();
        assertEquals(new HashSet<>(java.util.Arrays.asList("old0", "old1", "old2")), uploadedTypes());
        assertEquals(18, reportDir().list().length);
    }

    // J7
    @Test public void sessionIdIsFixedPerProcessAndMemoryStatsDescribeThemselves() {
        String id = SessionId.getInstance().getSessionId();
        assertTrue(id.matches("[0-9a-f]{32}"));
        // createSessionId makes a new 32-hex-digit id but does not replace the process's id;
        // getSessionId still returns the first one.
        String fresh = SessionId.getInstance().createSessionId();
        assertTrue(fresh.matches("[0-9a-f]{32}"));
        assertNotEquals(id, fresh);
        assertEquals(id, SessionId.getInstance().getSessionId());

        MemoryStats stats = new MemoryStats();
        stats.maxCanUseMemory = 512;
        stats.remainAvailMemory = 100;
        stats.totalUsedMemoryPercent = 80;
        // describe lists the three fields as name:value pairs, joined by commas, in this order.
        assertEquals("maxCanUseMemory:512,remainAvailMemory:100,totalUsedMemoryPercent:80", stats.describe());
    }
}
