package com.selravo.wjz.api.callback;

/**
 * The same callback as {@link com.selravo.wjz.net.callback.ApiCallback}, under this package's name.
 */
public abstract class ApiCallback<T> extends com.selravo.wjz.net.callback.ApiCallback<T> {
}
