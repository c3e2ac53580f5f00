/*
 * Wraps one AsyncTask per instance and runs it on the shared thread pool, so several tasks run in
 * parallel. An AsyncTask runs once only, so calling executeTask twice on the same instance throws.
 */
package com.selravo.wjz.common;

import android.os.AsyncTask;

/**
 * One background job: executeRequest runs on a pool thread, handleResponse on the main thread.
 */
public abstract class BaseTask<P, R> {
    private final AsyncTask<P, Void, R> task = new AsyncTask<P, Void, R>() {
        @Override
        protected R doInBackground(P... params) {
            return executeRequest(params);
        }

        @Override
        protected void onPostExecute(R result) {
            // Not called after a cancel; AsyncTask calls onCancelled instead, so handleResponse is
            // skipped.
            handleResponse(result);
        }
    };

    protected abstract R executeRequest(P... params);

    protected abstract void handleResponse(R response);

    public void executeTask(P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public boolean isCancelled() {
        return task.isCancelled();
    }

    /**
     * false when the task has already finished or been cancelled.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }
}
