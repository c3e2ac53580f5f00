package com.lanrovan.lib.network.request;

import com.android.volley.Response;

/**
 * Told about a request that failed.
 */
public interface RequestErrorListener extends Response.ErrorListener {
}
