package com.selravo.wjz.common.task;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.other.FeedbackActivity;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.stub.AppRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackSubmitTaskTest extends TaskTestBase {

    /**
     * Writes two small files into the cache directory, each holding "content of " plus its name,
     * and returns their paths in the same order.
     */
    static List<String> files() throws IOException {
        String[] names = {"shot1.png", "log.txt"};
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(MyApplication.getInstance().getCacheDir(), name))) {
                out.write(("content of " + name).getBytes(StandardCharsets.UTF_8));
            }
        }
        return Arrays.asList(new File(MyApplication.getInstance().getCacheDir(), names[0]).getPath(),
                new File(MyApplication.getInstance().getCacheDir(), names[1]).getPath());
    }

    void submit(String content, List<String> paths) {
        // The toast count is taken before the run, so the wait ends on any newer toast, whether it
        // reports success or failure.
        int before = ShadowToast.shownToastCount();
        run(new FeedbackSubmitTask(new ReqFeedback(content, "me@example.org", paths), 1, paths));
        Waits.until(() -> ShadowToast.shownToastCount() > before);
    }

    @Test
    public void theTextAndFilesReachTheServerAndTheLocalFilesGo() throws IOException {
        signIn(70);
        List<String> paths = files();
        submit("统计页打不开", paths);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        Map<String, Object> received = AppRoutes.feedback.get(AppRoutes.feedback.size() - 1);
        assertEquals("统计页打不开", received.get("content"));
        // The uid is the one signed in above.
        assertEquals(70L, received.get("uid"));
        Map<?, ?> sent = (Map<?, ?>) received.get("files");
        // Files arrive keyed by name with their bytes.
        assertArrayEquals("content of log.txt".getBytes(StandardCharsets.UTF_8), (byte[]) sent.get("log.txt"));
        assertEquals(2, sent.size());
        // After a successful send, both local files are deleted.
        for (String path : paths) {
            assertFalse(new File(path).exists());
        }
    }

    /** Issue 20 J5: a web page's feedBack link opens the feedback page; each message reaches the server with its contact. */
    @Test
    public void theFeedbackPageFromAWebPageSendsEachMessageWithItsContact() {
        signIn(71);
        // The server base address comes from the wjz.host system property.
        Intent page = new Intent().putExtra("URL", System.getProperty("wjz.host") + "/html/share.html");
        CommonActivity web = Robolectric.buildActivity(CommonActivity.class, page).setup().get();
        // Idling the main looper lets the page finish loading before the link is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = web.findViewById(R.id.wv_content);
        for (String[] message : new String[][]{{"统计页打不开", "13800000071"}, {"想要深色主题", "me@example.org"}}) {
            // Returning true means the WebView does not load the link itself; the feedback page
            // comes back as the next started activity.
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "wjz://feedBack"));
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
            ((EditText) feedback.findViewById(R.id.et_content)).setText(message[0]);
            ((EditText) feedback.findViewById(R.id.et_contact)).setText(message[1]);
            feedback.findViewById(R.id.tv_send).performClick();
            // Sending closes the page; the upload then goes on in the task that it started.
            assertTrue(feedback.isFinishing());
            int before = ShadowToast.shownToastCount();
            // started(FeedbackSubmitTask.class) picks up the task the page started, and run
            // executes it.
            run(started(FeedbackSubmitTask.class));
            Waits.until(() -> ShadowToast.shownToastCount() > before);
            Map<String, Object> received = AppRoutes.feedback.get(AppRoutes.feedback.size() - 1);
            // On the second pass the latest record must carry the second message and contact, so
            // each send is checked on its own record.
            assertEquals(Arrays.asList(71L, message[0], message[1]),
                    Arrays.asList(received.get("uid"), received.get("content"), received.get("contact")));
        }
    }

    @Test
    public void aRefusalKeepsTheFilesAndShowsTheMessage() throws IOException {
        List<String> paths = files();
        // Content of a single space is refused, and the refusal text is shown in a toast.
        submit(" ", paths);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // Only the first file is checked; a failed send must not delete it.
        assertTrue(new File(paths.get(0)).exists());
    }
}
