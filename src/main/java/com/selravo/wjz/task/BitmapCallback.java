package com.selravo.wjz.task;

/**
 * Result callback of a task or a load.
 */
public interface BitmapCallback<T> {

    void finish(T result);
}
