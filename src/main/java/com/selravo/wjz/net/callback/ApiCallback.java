package com.selravo.wjz.net.callback;

/**
 * Receives the typed reply of one ApiRequests call on the main thread. The other ApiCallback
 * names (net.http, network.http, api.callback) extend this one.
 */
public abstract class ApiCallback<T> {
    private boolean record;
    private int executeCount;

    public abstract void finish(T result);

    public void setRecord(boolean record) {
        this.record = record;
    }

    public int getExecuteCount() {
        return executeCount;
    }

    public void setExecuteCount(int executeCount) {
        this.executeCount = executeCount;
    }

    /**
     * The most runs allowed for one request.
     */
    public int getCount() {
        return 1;
    }
}
