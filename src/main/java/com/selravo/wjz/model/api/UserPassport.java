package com.selravo.wjz.model.api;

/**
 * The account of a user: its uid, the account it signs in with (phone or e-mail), and what the
 * sign-up adds (password, country code, device).
 */
public class UserPassport {

    private long uid;
    private String account;
    private String password;
    private String phone;
    private String email;
    private String country_code;
    private String obode;

    public long getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setObode(String obode) {
        this.obode = obode;
    }
}
