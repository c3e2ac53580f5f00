/*
 * Sends one HTTP call for a key path as a BaseTask. The constructor builds a RequestHolder with
 * the key, the caller's parameters plus client details, the callback and the task id. execute()
 * passes those parameters to executeTask. executeRequest makes the call: a GET with a sorted,
 * optionally signed query, or a POST to wjzHost plus the key, within the callback's retry limit.
 * handleResponse runs on the main thread, turns empty or non-JSON replies into a "fail_network"
 * JSON and acts on the status field.
 */
package com.selravo.wjz.api;

import android.os.Looper;

import com.google.gson.Gson;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.BaseTask;
import com.selravo.wjz.model.api.BaseModel;
import com.selravo.wjz.model.api.request.RequestDataModel;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.network.http.ApiCallback;
import com.selravo.wjz.network.http.HttpClient;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;
import com.lanrovan.lib.common.app.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiTask extends BaseTask<HashMap<String, Object>, String> {
    private final String tag = "ApiTask";
    private RequestHolder request;
    /**
     * A request type equal to this value is sent as a GET; any other value is sent as a POST.
     */
    public static int defaultRequestType = 1;
    /**
     * Shared by all tasks: the first "0097" response sets it, and later "0097" responses skip
     * onTokenInvalid.
     */
    public static boolean tokenExpired = false;

    public ApiTask(String key, HashMap<String, Object> params, ApiCallback<String> callback, int taskId) {
        super();
        // request is always null at this point in the constructor, so this block always runs.
        if (request == null) {
            request = new RequestHolder<String>();
            request.dataModel = new RequestDataModel<String>();

            if (params == null) {
                params = new HashMap<>();
            } else {
                if (params.get("id") != null) {
                    // The "id" value must be a String holding a number; any other type or text
                    // makes the constructor throw.
                    request.dataModel.id = Long.parseLong((String) params.get("id"));
                }
            }
            // Writes into the caller's own map and replaces any entries with these names.
            params.put("version", DeviceInfo.getVersionName());
            params.put("timezone", DateUtils.getTimeZone());
            params.put("bundleID", "com.example.app");
            params.put("client", "android");
            params.put("platform","1416");
            params.put("channel", AppInfo.getInstance().getChannel());
            request.setKey(key);
            request.setTaskId(taskId);
            request.setParams(params);
            request.setCallback(callback);
        }
    }

    public ApiTask(String key, HashMap<String, Object> params, ApiCallback<String> callback, int requestType, boolean sign, int taskId) {
        // Runs the basic constructor first, then replaces its request type and sign flag.
        this(key, params, callback, taskId);
        request.setRequestType(requestType);
        request.setSign(sign);
    }

    @Override
    protected String executeRequest(HashMap<String, Object>... params) {
        String response = null;

        if (request.dataModel != null) {
            request.dataModel.step = 1;
            ApiCallback<String> callback = request.getCallback();
            if (callback != null) {
                // The count goes up before the check: with a limit of 3, calls 1 to 3 are sent and
                // the 4th returns null without a request, which handleResponse then reports as
                // "fail_network".
                callback.setExecuteCount(callback.getExecuteCount() + 1);
                if (callback.getExecuteCount() <= callback.getCount()) {
                    AppLog.debug(tag, "key" + "：" + ApiConfig.wjzHost + request.getKey() + "；发起第" + callback.getExecuteCount() + "次请求");
                    // params[0] is the map that execute() passed to executeTask, which is the same
                    // map the RequestHolder holds.
                    response = performRequest(params[0]);
                }
            } else {
                response = performRequest(params[0]);
            }
        } else {
            AppLog.debug(tag, "本地数据，已经被删除，无需提交服务器");
        }

        return response;
    }

    private String performRequest(HashMap<String, Object> params) {
        try {
            // The GET uses the key as its URL base without adding wjzHost and builds the query
            // from the params argument; the POST adds wjzHost to the key and sends the stored
            // params.
            String response = request.getRequestType() == defaultRequestType ? HttpClient.get(appendSignedParams(request.getKey(), params, request.isSign())) : HttpClient.post(ApiConfig.wjzHost + request.getKey(), request.getParams(), null);
            //处理请求，不回调情况
            if (isCancelled()) {
                AppLog.debug(tag, "key:" + ApiConfig.wjzHost + request.getKey() + " 被取消了，不回调！！！");
                request.setCallback(null);
                response = null;
            }

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception gives null, which handleResponse turns into "fail_network".
            return null;
        }
    }

    @Override
    protected void handleResponse(String response) {
        // Callbacks are made only on the main looper; on any other thread the response is logged
        // and dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An empty response, or one that is not JSON, becomes a "fail_network" RespBase, so the
            // callback always receives JSON.
            if (StringUtils.isEmpty(response)) {
                RespBase model = new RespBase();
                model.setStatusMessage("fail_network", "网络不给力");
                response = new Gson().toJson(model);
            }
            try {
                JSONObject object = new JSONObject(response);
                if (object.has("status")) {
                    switch (object.getString("status")) {
                        // "0099" posts event type 25 carrying 2 and does not call the callback.
                        case "0099":
                            EventBus.getDefault().post(new EventMessage(25, Integer.valueOf(2)));
                            break;
                        case "0097":
                            if (!tokenExpired) {
                                tokenExpired = true;
                                UserManager.getInstance().onTokenInvalid();
                            }
                            if (request.getCallback() != null) {
                                request.getCallback().finish(response);
                            }
                            break;
                        default:
                            if (request.getCallback() != null) {
                                request.getCallback().finish(response);
                            }
                            break;
                    }
                } else {
                    if (request.getCallback() != null) {
                        request.getCallback().finish(response);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only a JSON parse failure is turned into a "fail_network" reply; any other
                // exception, including one thrown by the callback, is only printed.
                if (e instanceof JSONException && request.getCallback() != null) {
                    RespBase model = new RespBase();
                    model.setStatusMessage("fail_network", "网络不给力");
                    request.getCallback().finish(new Gson().toJson(model));
                }
            }
        } else {
            AppLog.debug(tag, "key：" + ApiConfig.wjzHost + request.getKey() + "；不在主线程回调！！！");
        }
    }

    /**
     * Returns this so it can be chained before execute().
     */
    public ApiTask setJsonBody(Object object) {
        if (request.dataModel != null) {
            request.dataModel.json = new Gson().toJson(object);
        }
        return this;
    }

    public ApiTask execute() {
        if (request.dataModel != null) {
            executeTask(request.getParams());
        }
        return this;
    }

    public void cancel() {
        this.cancel(true);
    }

    /**
     * Registers with EventBus as soon as it is created; it unregisters only through release(),
     * which runs when an event of type 36 carries the same task id.
     */
    public static class RequestHolder<T> extends BaseModel {
        public RequestDataModel<T> dataModel;
        private HashMap<String, Object> params;
        private ApiCallback<T> callback;
        private int taskId;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(EventMessage event) {
            if (event != null) {
                // event.getData() must hold an Integer for this cast to succeed.
                if (event.getType() == 36 && taskId == (int) event.getData()) {
                    release();
                }
            }
        }

        public RequestHolder() {
            EventBus.getDefault().register(this);
        }

        public void release() {
            callback = null;
            EventBus.getDefault().unregister(this);
        }

        public String getKey() {
            return dataModel.key;
        }

        public void setKey(String key) {
            dataModel.key = key;
        }

        public ApiCallback<T> getCallback() {
            return callback;
        }

        public HashMap<String, Object> getParams() {
            return params;
        }

        public void setParams(HashMap<String, Object> params) {
            this.params = params;
        }

        public void setCallback(ApiCallback<T> callback) {
            this.callback = callback;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public boolean isSign() {
            return dataModel.sign;
        }

        public void setSign(boolean sign) {
            dataModel.sign = sign;
        }

        public int getRequestType() {
            return dataModel.requestType;
        }

        public void setRequestType(int requestType) {
            dataModel.requestType = requestType;
        }
    }

    /**
     * Sorts keys so the query and its signature are stable. For example, url "/a" with {b=2, a=1}
     * gives "/a?a=1&b=2", plus "&sign=" and the signature of that string when sign is set. Null or
     * empty params return the url unchanged and unsigned, even when sign is set.
     */
    private static String appendSignedParams(String url, HashMap<String, Object> params, boolean sign) {
        if (params != null && params.size() > 0) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            StringBuffer sb = new StringBuffer(url);
            sb.append("?");
            for (int i = 0, len = keys.size(); i < len; i++) {
                String key = keys.get(i);
                if (i != 0) {
                    sb.append("&");
                }
                // Values go in as their string form, without URL encoding.
                sb.append(key).append("=").append(params.get(key));
            }
            if (sign) {
                String sign_value = ApiConfig.sign(sb.toString());
                sb.append("&").append("sign").append("=").append(sign_value);
            }

            return sb.toString();
        }
        return url;
    }
}
