/*
 * Runs DownloadTask with a fresh OkHttpClient against the stub server's /download route and
 * records each listener callback in heard. download starts the task and idles the main looper
 * until the last entry is no longer a progress report, then returns that entry. Each test reads
 * the final callback and checks the progress entries before it. DownloadRoutes.put sets the bytes
 * served under a name.
 */
package com.selravo.wjz.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selravo.wjz.stub.DownloadRoutes;
import com.selravo.wjz.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    /**
     * The stub server base plus "/download?name="; each test appends a file name.
     */
    private static String url;

    /** What the listener heard, as "progress 12", "result 0", "cancel". */
    private final List<String> heard = new ArrayList<>();

    private final DownloadListener listener = new DownloadListener() {
        public void onResult(int code) {
            heard.add("result " + code);
        }

        public void onProgress(int progress) {
            heard.add("progress " + progress);
        }

        public void onCancel() {
            heard.add("cancel");
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        url = StubServer.ensureStarted().url() + "/download?name=";
    }

    /** Runs the task to its end and delivers its main-thread callbacks. */
    private String download(DownloadTask task, String address, File file) throws Exception {
        task.execute(address, file.getPath());
        // Waits at most 500 × 10 ms, about 5 s. The callbacks run only when the main looper is
        // idled, and the loop stops at the first entry that is not a progress report.
        for (int i = 0; i < 500 && (heard.isEmpty() || heard.get(heard.size() - 1).startsWith("progress")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.get(heard.size() - 1);
    }

    @Test
    public void downloadsTheFileWithWholePercentProgress() throws Exception {
        byte[] bytes = new byte[4096];
        for (int i = 0; i < bytes.length; i++) {
            // The byte cast wraps, so the bytes cycle through 0..255 and a shifted or truncated
            // copy fails the comparison.
            bytes[i] = (byte) i;
        }
        DownloadRoutes.put("data.bin", bytes);
        File file = File.createTempFile("download", ".bin");

        assertEquals("result 0", download(new DownloadTask(new OkHttpClient(), listener), url + "data.bin", file));
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        // whole percents, each at least one point above the last, ending at 100
        int last = 0;
        // Every entry but the last is a progress report.
        for (String entry : heard.subList(0, heard.size() - 1)) {
            int progress = Integer.parseInt(entry.substring("progress ".length()));
            assertTrue(entry, progress > last);
            last = progress;
        }
        assertEquals(100, last);
    }

    @Test
    public void notFoundAndUnreachableServerGiveMinusOne() throws Exception {
        File file = File.createTempFile("download", ".bin");
        assertEquals("result -1", download(new DownloadTask(new OkHttpClient(), listener), url + "missing.bin", file));
        // A 404 leaves the target file empty.
        assertEquals(0, file.length());
        // Without clearing, the previous "result -1" would end the next wait at once.
        heard.clear();
        // Port 1 on localhost normally refuses the connection.
        assertEquals("result -1", download(new DownloadTask(new OkHttpClient(), listener), "http://127.0.0.1:1/x", file));
        // a full storage: the last buffered bytes cannot be written
        DownloadRoutes.put("full.bin", new byte[4096]);
        heard.clear();
        // On Linux, writes to /dev/full fail with no space left, so the download must report -1.
        assertEquals("result -1", download(new DownloadTask(new OkHttpClient(), listener), url + "full.bin", new File("/dev/full")));
    }

    @Test
    public void cancelReportsOnCancelOnly() throws Exception {
        DownloadRoutes.put("cancel.bin", new byte[100]);
        DownloadTask task = new DownloadTask(new OkHttpClient(), listener);
        // Cancelled before execute, the task must report onCancel with no progress and no result.
        task.cancel(true);
        assertEquals("cancel", download(task, url + "cancel.bin", File.createTempFile("download", ".bin")));
        assertEquals(1, heard.size());
    }
}
