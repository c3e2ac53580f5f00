package com.selravo.wjz.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the monitor SDK's log hosts: the remote switch (getAppSwitch), the report upload
 * (one JSON report a request) and sendarraylog (Base64 of a JSON array of log rows). Requests
 * must carry the app key and the token of the current or last 100-second window; an app key in
 * {@link #closedKeys} has monitoring switched off, and its logs are refused. What was uploaded is
 * kept for the tests to read.
 */
public class MonitorRoutes {

    public static final Set<String> closedKeys = new HashSet<>();

    /** Each uploaded report, as its JSON text. */
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    /** Each sendarraylog batch, decoded: the JSON array text. */
    public static final List<String> logBatches = new CopyOnWriteArrayList<>();

    private static final Pattern DATA = Pattern.compile("\"data\"\\s*:\\s*\"([^\"]*)\"");

    static void register(StubServer s) {
        s.route("/client/api/getAppSwitch", r -> {
            if (!signed(r, "<SIGN_SALT>")) {
                return StubServer.Reply.status(403);
            }
            return StubServer.Reply.json("{\"status\":" + (closedKeys.contains(r.get("key")) ? 0 : 1) + "}");
        });
        s.route("/client/api/upload", r -> {
            String body = r.bodyText().trim();
            if (!"POST".equals(r.method) || !body.startsWith("{")) {
                return StubServer.Reply.status(400);
            }
            reports.add(body);
            return StubServer.Reply.status(200);
        });
        s.route("/client/api/sendarraylog", r -> {
            if (!signed(r, "<TOKEN_SALT>") || closedKeys.contains(r.get("key"))) {
                return StubServer.Reply.status(403);
            }
            Matcher m = DATA.matcher(r.bodyText());
            if (!m.find()) {
                return StubServer.Reply.status(400);
            }
            String data = m.group(1).replace("\\n", "").replace("\\/", "/");
            logBatches.add(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
            return StubServer.Reply.status(200);
        });
    }

    /** The token is MD5("P" + key + salt + time with its last five digits zeroed), upper case. */
    private static boolean signed(StubServer.Request r, String salt) {
        String key = r.get("key");
        String token = r.get("token");
        if (key == null || token == null) {
            return false;
        }
        long window = System.currentTimeMillis() / 100000 * 100000;
        return token.equals(md5("P" + key + salt + window)) || token.equals(md5("P" + key + salt + (window - 100000)));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
