package com.lanrovan.lib.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A Volley request of the maker's libraries; by default the answer carries no value.
 */
public abstract class BaseRequest<T> extends Request<T> {

    public BaseRequest(int method, String url, RequestErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }
}
