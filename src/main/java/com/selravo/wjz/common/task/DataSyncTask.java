/*
 * Runs CacheRefresher.refresh on a background AsyncTask once a token is available, then reports
 * completion through the callback on the main thread. The callback must be set before execute
 * because the post-execute step calls it unconditionally.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.selravo.wjz.observer.AppConfig;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.ObserverManager;
import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.CacheRefresher;
import com.selravo.wjz.utils.StringUtils;

/*
同步数据任务：已有token时直接刷新数据，否则监听类型1的事件，收到且已有token后停止监听并刷新一次。
 */
public class DataSyncTask implements Task, DataObserver {
    private BitmapCallback<Task> callback;

    @Override
    public void execute() {
        requestSync();
    }

    @Override
    public void setCallback(BitmapCallback<Task> callback) {
        this.callback = callback;
    }

    private void requestSync() {
        if (StringUtils.isNotEmpty(AppConfig.getInstance().getToken())) {
            syncData();
        } else {
            ObserverManager.register(this, 1);
        }
    }

    @Override
    public void update(Object data, int from) {
        // Events from other sources, or type-1 events that arrive while the token is still empty,
        // are ignored and the task stays registered. Unregistering before syncing keeps later
        // events from starting a second refresh.
        if (from == 1 && StringUtils.isNotEmpty(AppConfig.getInstance().getToken())) {
            ObserverManager.unregister(this);
            syncData();
        }
    }

    private void syncData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                CacheRefresher.getInstance().refresh();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                callback.finish(DataSyncTask.this);
            }
        }.execute();
    }
}
