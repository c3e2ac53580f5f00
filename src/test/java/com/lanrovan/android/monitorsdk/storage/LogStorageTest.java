/*
 * Tests the SQLite log store behind LogBuffer and the periodic upload to sendarraylog. Time is
 * driven by running the TaskScheduler's looper forward with runTasksFor. Obtaining LogBuffer's
 * instance starts its cleanup and upload tasks, so each test obtains it only after preparing rows.
 * Uploads the server answered are counted by MonitorTests.logUploads, and the rows it received are
 * read back from MonitorRoutes.
 */
package com.lanrovan.android.monitorsdk.storage;

import android.app.Application;
import android.preference.PreferenceManager;

import com.lanrovan.android.monitorsdk.Monitor;
import com.lanrovan.android.monitorsdk.MonitorTests;
import com.lanrovan.android.monitorsdk.model.LogRecord;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.stub.MonitorRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogStorageTest {

    private static final long MINUTE = 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();

    private SqliteLogStore store;

    @BeforeClass public static void startServer() throws Exception {
        MonitorTests.startServerAndReset();
    }

    @Before public void openStore() {
        // Registers the upload counter only once per process, however many tests call it.
        MonitorTests.countLogUploads();
        store = new SqliteLogStore(app);
    }

    @After public void forgetSdk() throws Exception {
        MonitorTests.reset();
    }

    /**
     * Every row gets the same timestamp, kept as a string, and the content prefix plus its index:
     * "r0", "r1" and so on.
     */
    private static List<LogRecord> rows(String prefix, int count, long time) {
        List<LogRecord> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            com.lanrovan.android.monitorsdk.log.LogRecord row = new com.lanrovan.android.monitorsdk.log.LogRecord(prefix + i);
            row.setTimestamp(String.valueOf(time));
            rows.add(row);
        }
        return rows;
    }

    // J4: the launch of the monitored activity goes into LogBuffer and to SQLite within 5 s
    @Test public void launchRecordIsFlushedAfterFiveSeconds() throws Exception {
        // Starting the monitored activity buffers a launch record. awaitReports lets the dispatch
        // through, and only at 5 s in total is it flushed.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MonitorTests.awaitReports();
        MonitorTests.runTasksFor(4000);
        assertEquals(0, store.count());
        MonitorTests.runTasksFor(1000);
        List<LogRecord> logs = store.getLogs(10);
        assertEquals(1, logs.size());
        JSONObject record = new JSONObject(logs.get(0).getContent());
        assertEquals("launch", record.getString("MONITOR_TYPE"));
        assertEquals(SplashActivity.class.getName(), record.getJSONObject("CUSTOM_DATA").getString("activity"));
        assertEquals("1416", record.getString("PLATFORM"));
    }

    /**
     * Before each add, running the due tasks stores nothing. The fifth pending record flushes all
     * five at once, with no 5 s wait.
     */
    @Test public void fifthPendingRecordFlushesAtOnce() throws Exception {
        LogBuffer buffer = LogBuffer.getInstance(app);
        for (LogRecord row : rows("r", 5, System.currentTimeMillis())) {
            MonitorTests.runTasksFor(0);
            assertEquals(0, store.count());
            buffer.addLog(row);
        }
        MonitorTests.runTasksFor(0);
        assertEquals(5, store.count());
    }

    @Test public void rowsOverThreeDaysOldGoAndOverThreeThousandTheOldestThousand() throws Exception {
        long now = System.currentTimeMillis();
        // Three rows one minute past three days old, and 3001 rows one minute short of it. Cleanup
        // drops the three old ones. Since 3001 is over 3000, it also drops the oldest 1000,
        // leaving 2001, the first of which is row1000.
        store.insertAll(rows("old", 3, now - 3 * 24 * 60 * MINUTE - MINUTE));
        store.insertAll(rows("row", 3001, now - 3 * 24 * 60 * MINUTE + MINUTE));
        LogBuffer.getInstance(app);
        MonitorTests.runTasksFor(0);
        assertEquals(2001, store.count());
        assertEquals("row1000", ((LogRecord) store.getLogs(1).get(0)).getContent());
    }

    @Test public void storeWorksAfterAFailedFirstOpen() throws Exception {
        // A directory at the database path makes the first open fail, and the row written then is
        // lost. Once the directory is gone the store opens again and holds only the two new rows.
        java.io.File db = app.getDatabasePath("monitor.db");
        db.delete();
        assertTrue(db.mkdirs());
        store.insertAll(rows("lost", 1, System.currentTimeMillis()));
        assertTrue(db.delete());
        store.insertAll(rows("r", 2, System.currentTimeMillis()));
        assertEquals(2, store.count());
    }

    // J5: every 5 minutes 4 rows go to sendarraylog (20 on Wi-Fi, every minute), deleted on 200
    @Test public void uploadSendsFourRowsAPeriodOrTwentyOnWifi() throws Exception {
        // After 5 minutes on the default network, 4 of the 6 rows go, oldest first, and 2 remain.
        store.insertAll(rows("r", 6, System.currentTimeMillis()));
        LogBuffer.getInstance(app);
        MonitorTests.runTasksFor(5 * MINUTE);
        MonitorTests.waitFor(() -> store.count() == 2);
        JSONArray batch = new JSONArray(MonitorRoutes.logBatches.get(0));
        assertEquals(4, batch.length());
        assertEquals("r0", batch.getString(0));

        // On Wi-Fi, 2 + 25 = 27 rows: one 5-minute period sends 20, leaving 7. The Wi-Fi period is
        // one minute, and the next batch empties the store, for 3 batches in all.
        MonitorTests.network("WIFI");
        store.insertAll(rows("w", 25, System.currentTimeMillis()));
        MonitorTests.runTasksFor(5 * MINUTE);
        MonitorTests.waitFor(() -> store.count() == 7);
        assertEquals(20, new JSONArray(MonitorRoutes.logBatches.get(1)).length());
        MonitorTests.runTasksFor(MINUTE);
        MonitorTests.waitFor(() -> store.count() == 0);
        assertEquals(3, MonitorRoutes.logBatches.size());
    }

    @Test public void nothingSentWhenOffOrWithoutRowsAndRowsKeptWhenRefused() throws Exception {
        // Wait for the start's switch fetch, so its answer cannot reopen monitoring after
        // monitorOpen is set false below.
        MonitorTests.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("monitor_open"));
        LogBuffer.getInstance(app);
        int uploads = MonitorTests.logUploads.get();
        // One period with an empty store, then one with monitoring off: neither sends anything.
        MonitorTests.runTasksFor(5 * MINUTE);
        store.insertAll(rows("r", 3, System.currentTimeMillis()));
        Monitor.monitorOpen = false;
        MonitorTests.runTasksFor(5 * MINUTE);
        assertEquals(uploads, MonitorTests.logUploads.get());

        Monitor.monitorOpen = true;
        // With the key closed, the server still answers one upload, but it records no batch and
        // the three rows stay.
        MonitorRoutes.closedKeys.add("1416");
        MonitorTests.runTasksFor(5 * MINUTE);
        MonitorTests.waitFor(() -> MonitorTests.logUploads.get() == uploads + 1);
        assertEquals(3, store.count());
        assertTrue(MonitorRoutes.logBatches.isEmpty());
    }
}
