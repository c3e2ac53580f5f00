package com.selravo.wjz.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;

/**
 * Runs the Task sent as the "task_type" extra, on the main thread (the tasks move their own work
 * off it), and stops once every task it was given has finished.
 */
public class TaskService extends Service {
    private int running;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Task task = intent == null ? null : (Task) intent.getSerializableExtra("task_type");
        if (task == null) {
            stopSelfIfIdle();
            return START_NOT_STICKY;
        }
        running++;
        task.setCallback(new BitmapCallback<Task>() {
            @Override
            public void finish(Task result) {
                running--;
                stopSelfIfIdle();
            }
        });
        task.execute();
        return START_NOT_STICKY;
    }

    private void stopSelfIfIdle() {
        if (running == 0) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
