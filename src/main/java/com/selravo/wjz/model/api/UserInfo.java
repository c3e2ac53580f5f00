/*
 * Immutable holder of the signed-in user's uid, set once at construction.
 */
package com.selravo.wjz.model.api;

/**
 * The signed-in user.
 */
public class UserInfo {
    private final long uid;

    public UserInfo(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
