package com.selravo.wjz.api;

/**
 * The app API's POST calls, made by the "post_retrofit" Retrofit.
 */
public interface PostApi {
}
