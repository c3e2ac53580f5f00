package com.selravo.wjz.common.task;

import com.selravo.wjz.common.TaskService;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PicturePreloadTaskTest extends TaskTestBase {

    PicturePreloadTask.PictureLoadResult preload(String url) {
        ServiceController<TaskService> service = run(new PicturePreloadTask("splash", url, null, 2));
        PicturePreloadTask.PictureLoadResult result = (PicturePreloadTask.PictureLoadResult) await(7, null).getData();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        return result;
    }

    @Test
    public void thePictureIsDownloadedAndEvent7ReportsItsPath() {
        PicturePreloadTask.PictureLoadResult result = preload(server.url() + "/static/splash.png");
        assertTrue(result.success);
        assertTrue(new File(result.filePath).length() > 8);
    }

    @Test
    public void aBadUrlReportsFailure() {
        PicturePreloadTask.PictureLoadResult result = preload(server.url() + "/static/none.png");
        assertFalse(result.success);
        assertNull(result.filePath);
    }
}
