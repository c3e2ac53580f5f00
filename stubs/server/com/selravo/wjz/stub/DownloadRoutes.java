package com.selravo.wjz.stub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * File downloads (DownloadTask): GET /download?name=x answers the bytes put under x, else 404.
 */
public class DownloadRoutes {
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    /** Makes the bytes downloadable under name. */
    public static void put(String name, byte[] bytes) {
        FILES.put(name, bytes);
    }

    static void register(StubServer s) {
        s.route("/download", request -> {
            byte[] bytes = FILES.get(String.valueOf(request.get("name")));
            return bytes == null ? StubServer.Reply.status(404)
                    : new StubServer.Reply(200, "application/octet-stream", bytes);
        });
    }
}
