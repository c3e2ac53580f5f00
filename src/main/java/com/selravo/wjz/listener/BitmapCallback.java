package com.selravo.wjz.listener;

/**
 * The same callback as {@link com.selravo.wjz.task.BitmapCallback}, under its older package.
 */
public interface BitmapCallback<T> extends com.selravo.wjz.task.BitmapCallback<T> {
}
