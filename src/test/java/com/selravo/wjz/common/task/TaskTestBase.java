package com.selravo.wjz.common.task;

import android.content.Intent;

import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.observer.AppConfig;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.stub.StubServer;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the task tests share: the server stand-in, the events posted, a signed-in user, and
 * TaskService run as the system runs the app's startService.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TaskTestBase {
    static StubServer server;

    static {
        try {
            server = StubServer.ensureStarted();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    final List<EventMessage> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void listen() {
        // the app seeds its database in the background at start
        Waits.until(() -> !PresenterController.getInstance().isInitializing());
        UserManager.getInstance().reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    /** The first event of the type (with that data, unless null) once it is posted. */
    EventMessage await(int type, Object data) {
        Waits.until(() -> find(type, data) != null);
        return find(type, data);
    }

    EventMessage find(int type, Object data) {
        synchronized (events) {
            for (EventMessage message : events) {
                if (message.getType() == type && (data == null || data.equals(message.getData()))) {
                    return message;
                }
            }
        }
        return null;
    }

    /** A user signed in with a session the server knows. */
    public static void signIn(long uid) {
        new PreferenceStore(MyApplication.getInstance(), "user_info").put("uid", uid);
        UserManager.getInstance().reset();
        UserManager.getInstance().setLoginState(true);
        server.sessions.put("token" + uid, uid);
        AppConfig.getInstance().setToken("token" + uid);
    }

    public static ServiceController<TaskService> run(Task task) {
        Intent intent = new Intent(MyApplication.getInstance(), TaskService.class).putExtra("task_type", task);
        return Robolectric.buildService(TaskService.class, intent).create().startCommand(0, 1);
    }

    /** The task of that type among the services the app started. */
    public static <T extends Task> T started(Class<T> type) {
        for (Intent intent; (intent = shadowOf(MyApplication.getInstance()).getNextStartedService()) != null; ) {
            if (type.isInstance(intent.getSerializableExtra("task_type"))) {
                return type.cast(intent.getSerializableExtra("task_type"));
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }
}
