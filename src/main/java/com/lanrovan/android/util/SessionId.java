/*
 * Provides a per-process session id, a 32-character UUID without hyphens that is created once with
 * the singleton. It can also produce fresh ids on demand without changing the stored one.
 */
package com.lanrovan.android.util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionId {
    private static SessionId instance = null;
    private static List<Object> pendingItems = new ArrayList<Object>();
    /**
     * Static, but assigned only by the constructor, which runs once.
     */
    private static String sessionId;

    private SessionId() {
        sessionId = generateUuid();
    }

    /**
     * Locks on the class so concurrent first calls create a single instance.
     */
    public static SessionId getInstance() {
        synchronized (SessionId.class) {
            if (instance == null) {
                instance = new SessionId();
            }
        }

        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns a new id each call and leaves getSessionId's value unchanged.
     */
    public String createSessionId() {
        return generateUuid();
    }

    private static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

}
