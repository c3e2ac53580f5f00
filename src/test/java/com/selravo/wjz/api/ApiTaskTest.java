/*
 * Checks ApiTask and ApiRequests against a local StubServer. It covers how a GET is sorted and
 * signed, that a POST goes out as a form with the common parameters, and how status 0097, status
 * 0099, an empty body, a missing route and an HTML page become callbacks, sign-outs or events.
 * Results arrive asynchronously, so each test appends to replies or events and blocks in
 * Waits.until before asserting. server.last holds the latest request the server saw, and the
 * signing and form checks read it after the reply arrives.
 */
package com.selravo.wjz.api;

import com.google.gson.internal.LinkedTreeMap;
import com.selravo.wjz.Waits;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.net.http.ApiCallback;
import com.selravo.wjz.observer.AppConfig;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.stub.StubServer;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiTaskTest {
    static StubServer server;

    static {
        try {
            // All tests share one server. A start failure is rethrown unchecked, so the class
            // fails to load instead of running its tests without a server.
            server = StubServer.ensureStarted();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Filled by the callbacks and read by the Waits.until conditions; JUnit makes a new instance
     * for each test, so both lists start empty.
     */
    final List<String> replies = new ArrayList<>();
    final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    com.selravo.wjz.network.http.ApiCallback<String> collect() {
        // Each result string is appended to replies, so a test can count finished tasks and parse
        // their JSON.
        return new com.selravo.wjz.network.http.ApiCallback<String>() {
            @Override
            public void finish(String result) {
                replies.add(result);
            }
        };
    }

    @Test
    public void getIsSortedSignedAndReadAsTheCallbackType() {
        List<RespTBase<LinkedTreeMap<String, Object>>> rates = new ArrayList<>();
        ApiRequests.requestExchangeRate("CNY", "USD", 7, new ApiCallback<RespTBase<LinkedTreeMap<String, Object>>>() {
            @Override
            public void finish(RespTBase<LinkedTreeMap<String, Object>> result) {
                rates.add(result);
            }
        }, 1);
        Waits.until(() -> !rates.isEmpty());
        assertEquals("0000", rates.get(0).getStatus());
        // The stub's exchange-rate reply is read back as the callback's generic type: a status
        // string plus a map whose number arrives as a Double.
        assertEquals(0.14, (Double) rates.get(0).getData().get("exchange_rate"), 1e-9);

        StubServer.Request sent = server.last;
        assertEquals("GET", sent.method);
        List<String> keys = new ArrayList<>(sent.params.keySet());
        // sign must be the last parameter. Removing it leaves the others to be compared with their
        // own sorted copy, which passes only if the client sent them in ascending key order.
        assertEquals("sign", keys.remove(keys.size() - 1));
        List<String> sorted = new ArrayList<>(keys);
        sorted.sort(null);
        assertEquals(sorted, keys);
        assertTrue(keys.containsAll(Arrays.asList("from", "to", "user_sheet_id", "version", "timezone", "client", "platform", "channel")));
        StringBuilder query = new StringBuilder("/base/exchange_rate");
        // Rebuilds the signed string the way the client must have built it: the path, then the
        // first key after a question mark and each later key after an ampersand, as in
        // "/base/exchange_rate?channel=...&client=...".
        for (String key : keys) {
            query.append(query.indexOf("?") < 0 ? "?" : "&").append(key).append("=").append(sent.get(key));
        }
        assertEquals(ApiConfig.sign(query.toString()), sent.get("sign"));
    }

    @Test
    public void postSendsAForm() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", "账单能导出吗");
        // With these arguments the task sends a POST whose body the server reads as form fields,
        // including the common client field.
        new ApiTask("/user/feedback", params, collect(), 2, false, 2).execute();
        Waits.until(() -> !replies.isEmpty());
        assertEquals("感谢您的反馈", new JSONObject(replies.get(0)).getString("message"));
        assertEquals("POST", server.last.method);
        assertTrue(server.last.headers.get("content-type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("android", server.last.get("client"));
    }

    @Test
    public void status0097SignsTheUserOutOnce() throws Exception {
        // tokenExpired is static and can be left set by earlier tests, so it is reset before the
        // first 0097 reply, which must sign the user out.
        ApiTask.tokenExpired = false;
        AppConfig.getInstance().setToken("stale");
        UserManager.getInstance().setLoginState(true);
        new ApiTask("/user/setting", ApiRequests.userParams(), collect(), 1, true, 3).execute();
        Waits.until(() -> replies.size() == 1);
        assertEquals("0097", new JSONObject(replies.get(0)).getString("status"));
        assertFalse(UserManager.getInstance().isLogin());

        // The second 0097 reply finds the flag already set and leaves the restored login alone, so
        // only the first expiry signs the user out.
        UserManager.getInstance().setLoginState(true);
        new ApiTask("/user/setting", ApiRequests.userParams(), collect(), 1, true, 3).execute();
        Waits.until(() -> replies.size() == 2);
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void status0099PostsEvent25AndSkipsTheCallback() {
        // This route answers only with status 0099, which the asserts expect to become event type
        // 25 with data 2 on the EventBus and no callback.
        server.route("/test/0099", r -> StubServer.Reply.json("{\"status\":\"0099\"}"));
        EventBus.getDefault().register(this);
        new ApiTask("/test/0099", null, collect(), 1, true, 4).execute();
        Waits.until(() -> !events.isEmpty());
        assertEquals(25, events.get(0).getType());
        assertEquals(2, events.get(0).getData());
        assertTrue(replies.isEmpty());
    }

    @Test
    public void emptyReplyOrFailureGivesTheNetworkFailureJson() throws Exception {
        server.route("/test/empty", r -> StubServer.Reply.status(200));
        server.route("/test/page", r -> new StubServer.Reply(200, "text/html", "<html>busy</html>".getBytes()));
        // The three requests get an empty 200 body, a path with no route, and an HTML page; each
        // reaches the callback as JSON whose status is fail_network.
        new ApiTask("/test/empty", null, collect(), 1, true, 5).execute();
        new ApiTask("/test/missing", null, collect(), 2, false, 5).execute();
        new ApiTask("/test/page", null, collect(), 1, true, 5).execute();
        Waits.until(() -> replies.size() == 3);
        for (String reply : replies) {
            assertEquals("fail_network", new JSONObject(reply).getString("status"));
        }
    }
}
