package com.selravo.wjz.common.task;

import android.content.Intent;

import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicturePreloadTaskTest {
    static StubServer server;

    static {
        try {
            server = StubServer.ensureStarted();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    final List<PicturePreloadTask.PictureLoadResult> results = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        if (message.getType() == 7) {
            results.add((PicturePreloadTask.PictureLoadResult) message.getData());
        }
    }

    ServiceController<TaskService> preload(String url) {
        EventBus.getDefault().register(this);
        Intent intent = new Intent(MyApplication.getInstance(), TaskService.class)
                .putExtra("task_type", new PicturePreloadTask("splash", url, null, 2));
        ServiceController<TaskService> service = Robolectric.buildService(TaskService.class, intent).create().startCommand(0, 1);
        Waits.until(() -> !results.isEmpty());
        return service;
    }

    @Test
    public void thePictureIsDownloadedAndEvent7ReportsItsPath() {
        ServiceController<TaskService> service = preload(server.url() + "/static/splash.png");
        assertTrue(results.get(0).success);
        File file = new File(results.get(0).filePath);
        assertTrue(file.length() > 8);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aBadUrlReportsFailure() {
        preload(server.url() + "/static/none.png");
        assertFalse(results.get(0).success);
        assertEquals(null, results.get(0).filePath);
    }
}
