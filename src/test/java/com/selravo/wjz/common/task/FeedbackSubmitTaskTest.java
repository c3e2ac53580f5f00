package com.selravo.wjz.common.task;

import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.stub.AppRoutes;

import org.junit.Test;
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

public class FeedbackSubmitTaskTest extends TaskTestBase {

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
        assertEquals(70L, received.get("uid"));
        Map<?, ?> sent = (Map<?, ?>) received.get("files");
        assertArrayEquals("content of log.txt".getBytes(StandardCharsets.UTF_8), (byte[]) sent.get("log.txt"));
        assertEquals(2, sent.size());
        for (String path : paths) {
            assertFalse(new File(path).exists());
        }
    }

    @Test
    public void aRefusalKeepsTheFilesAndShowsTheMessage() throws IOException {
        List<String> paths = files();
        submit(" ", paths);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(paths.get(0)).exists());
    }
}
