/*
 * Sends blocking requests to the app's server through one shared OkHttp client and returns each
 * reply body as text. get builds its URL from ApiConfig.wjzHost and encodes each query value; post
 * picks a JSON, multipart or form body from its arguments. Both end in call, which turns a failure
 * or a non-success status into null, so callers need only a null check.
 */
package com.selravo.wjz.network.http;

import com.google.gson.Gson;
import com.selravo.wjz.api.ApiConfig;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls to the app's server (call them off the main thread). A reply that is not
 * 200 or that fails gives null.
 */
public class HttpClient {
    /**
     * One client serves every call, so connections and threads are pooled and reused across
     * requests.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GETs ApiConfig.wjzHost + pathAndQuery ("/a?x=1&y=2"); the query values are URL-encoded here.
     */
    public static String get(String pathAndQuery) {
        // Only the first '?' splits the path from the query; a path with no '?' is appended
        // unchanged.
        int q = pathAndQuery.indexOf('?');
        StringBuilder url = new StringBuilder(ApiConfig.wjzHost).append(q < 0 ? pathAndQuery : pathAndQuery.substring(0, q));
        if (q >= 0) {
            String[] pairs = pathAndQuery.substring(q + 1).split("&");
            for (int i = 0; i < pairs.length; i++) {
                int eq = pairs[i].indexOf('=');
                // Only the text after a pair's first '=' is encoded; keys, and pairs without '=',
                // go as given. For example "/a?x=1 2&y" becomes the host plus "/a?x=1+2&y". Values
                // that are already percent-encoded get encoded again, so pass raw values.
                url.append(i == 0 ? '?' : '&').append(eq < 0 ? pairs[i] : pairs[i].substring(0, eq + 1) + encode(pairs[i].substring(eq + 1)));
            }
        }
        return call(new Request.Builder().url(url.toString()).build());
    }

    /**
     * POSTs params as a form, or as multipart/form-data when a value is a File. A non-null body
     * is sent as JSON instead.
     */
    private static boolean hasFile(HashMap<String, Object> params) {
        for (Object value : params.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-null body wins over params; a File among the params switches to multipart, otherwise a
     * plain form is sent. Null values are left out, and url is used as given, without the host
     * prefix that get adds.
     */
    public static String post(String url, HashMap<String, Object> params, Object body) {
        RequestBody requestBody;
        if (body != null) {
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(body));
        } else if (params != null && hasFile(params)) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (e.getValue() != null) {
                    multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            requestBody = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        form.add(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
            requestBody = form.build();
        }
        return call(new Request.Builder().url(url).post(requestBody).build());
    }

    private static String call(Request request) {
        // try-with-resources closes the response, which returns its connection to the pool. A
        // status outside 200–299 or an IOException yields null.
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String encode(String value) {
        try {
            // Java always supports UTF-8, so the fallback below does not run in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            return value;
        }
    }
}
