package com.selravo.wjz.model.api.request;

/**
 * The device facts sent with a sign-up, with the app's channel (AppUtils.buildRegRequest).
 */
public class ReqReg extends ReqLogin {
    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
