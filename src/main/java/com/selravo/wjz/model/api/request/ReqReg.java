package com.selravo.wjz.model.api.request;

/**
 * The device facts sent with a sign-up, with the app's channel (AppUtils.buildRegRequest), and
 * the SMS code of a phone sign-up.
 */
public class ReqReg extends ReqLogin {
    private String channel;
    private String code;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
