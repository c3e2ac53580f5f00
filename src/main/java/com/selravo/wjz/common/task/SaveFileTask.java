/*
 * Writes one object to filePath on an AsyncTask background thread, then hands the task back to its
 * callback on the main thread. data must be Serializable, because saveFile casts it before passing
 * it to the cache manager.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.CacheManager;

import java.io.File;
import java.io.Serializable;

/**
 * 存储文件
 */
public class SaveFileTask implements Task {

    private final String eventName = "TaskSaveFileEvent";
    /**
     * 回调
     */
    private BitmapCallback<Task> callback;

    /**
     * 存储文件路径
     */
    private String filePath;

    /**
     * 数据
     */
    private Object data;

    /**
     * 构造函数
     *
     * @param filePath 存储文件路径
     * @param data     数据
     */
    public SaveFileTask(String filePath, Object data) {
        this.filePath = filePath;
        this.data = data;
    }

    @Override
    public void execute() {
        AsyncTask<String, Void, Boolean> asyncTask = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                return saveFile(params);
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                onSaved(saved);
            }

            protected Boolean saveFile(String... params) {
                // A data value that is not Serializable fails this cast with ClassCastException on
                // the background thread.
                return CacheManager.getInstance().saveObject((Serializable) data, new File(filePath));
            }

            protected void onSaved(Boolean saved) {
                // The saved flag is not read, so the callback fires whether or not the write
                // succeeded. callback has no null check, so setCallback must come before execute.
                callback.finish(SaveFileTask.this);
            }
        };

        asyncTask.execute();
    }

    @Override
    public void setCallback(BitmapCallback<Task> callback) {
        this.callback = callback;
    }
}
