/*
 * Immutable holder of a third-party sign-in's open id, union id and display name, all fixed by the
 * constructor and only read afterward.
 */
package com.selravo.wjz.model.api;

/**
 * The user a third-party sign-in (QQ, WeChat) hands back.
 */
public class AuthModel {

    private final String openId;
    private final String unionId;
    private final String name;

    public AuthModel(String openId, String unionId, String name) {
        this.openId = openId;
        this.unionId = unionId;
        this.name = name;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getName() {
        return name;
    }
}
