package com.selravo.wjz.model;

import com.selravo.wjz.model.api.UserPassport;

/**
 * The user the server signs in (sign-up, sign-in): its session token and passport.
 */
public class HpUser {

    private String token;
    private UserPassport user;

    public String getToken() {
        return token;
    }

    public UserPassport getUser() {
        return user;
    }
}
