package com.lanrovan.android.monitorsdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * One background thread for the SDK's storage and upload work. A task scheduled under an id
 * (0 = flush, 1 = upload) can be looked up and cancelled by that id.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private final Handler handler;

    private TaskScheduler() {
        HandlerThread thread = new HandlerThread("monitor-task");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public boolean isScheduled(int id) {
        return handler.hasMessages(id);
    }

    public void cancel(int id) {
        handler.removeMessages(id);
    }

    public void schedule(int id, Runnable task, long delayMs) {
        Message message = Message.obtain(handler, task);
        message.what = id;
        handler.sendMessageDelayed(message, delayMs);
    }

    /**
     * Runs the task once, soon, under no id (a plain post would take id 0).
     */
    public void addTask(Runnable task) {
        schedule(-1, task, 0);
    }
}
