/*
 * Sign-in request body: setters fill the device facts and the credentials, and only the account
 * and password can be read back; ReqReg extends it with the sign-up fields.
 */
package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

/**
 * The device facts sent with a sign-in (AppUtils.buildLoginRequest), and the account and password.
 */
public class ReqLogin extends BaseModel {
    /**
     * The credentials are the only fields here with getters as well as setters.
     */
    private String account;
    private String passwd;
    private String client;
    private String imei;
    private String model;
    private String os;
    private String uuid;
    private String version;
    /**
     * Set from outside like the other device fields; nothing here reads it back.
     */
    private String getuiClientId;

    public void setClient(String client) {
        this.client = client;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setGetuiClientId(String getuiClientId) {
        this.getuiClientId = getuiClientId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
