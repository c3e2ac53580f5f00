package com.selravo.wjz.api;

/**
 * The app API's GET calls, made by the "get_retrofit" Retrofit.
 */
public interface GetApi {
}
