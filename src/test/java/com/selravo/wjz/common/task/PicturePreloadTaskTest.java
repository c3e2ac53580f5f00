/*
 * Runs PicturePreloadTask in TaskService against the stub server and reads its outcome from type 7
 * events on EventBus. TaskTestBase registers this instance, so onPicture receives every event.
 * preload stores the task's service before it runs, onPicture keeps the data of type 7 events
 * posted while that service is still running, and preload returns the kept result once the service
 * has stopped itself.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.Waits;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.other.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PicturePreloadTaskTest extends TaskTestBase {
    private ServiceController<TaskService> service;
    private PicturePreloadTask.PictureLoadResult result;

    /**
     * Preloads started by earlier tests' splash ads post event 7 too; this task's is the last one
     * before the service stops, which it does right after posting it.
     */
    @Subscribe
    public void onPicture(EventMessage message) {
        if (message.getType() == 7 && service != null && !shadowOf(service.get()).isStoppedBySelf()) {
            result = (PicturePreloadTask.PictureLoadResult) message.getData();
        }
    }

    PicturePreloadTask.PictureLoadResult preload(String url) {
        // The task gets the "splash" tag, the URL, null and 2.
        service = run(new PicturePreloadTask("splash", url, null, 2));
        Waits.until(() -> shadowOf(service.get()).isStoppedBySelf());
        return result;
    }

    @Test
    public void thePictureIsDownloadedAndEvent7ReportsItsPath() {
        PicturePreloadTask.PictureLoadResult result = preload(server.url() + "/static/splash.png");
        assertTrue(result.success);
        // A downloaded file longer than 8 bytes counts as the picture.
        assertTrue(new File(result.filePath).length() > 8);
    }

    @Test
    public void aBadUrlReportsFailure() {
        PicturePreloadTask.PictureLoadResult result = preload(server.url() + "/static/none.png");
        assertFalse(result.success);
        // A path the server does not have gives success false and no file path.
        assertNull(result.filePath);
    }
}
