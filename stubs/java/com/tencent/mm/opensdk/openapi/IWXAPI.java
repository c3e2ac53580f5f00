package com.tencent.mm.opensdk.openapi;

/**
 * Stand-in for the WeChat open SDK's API handle (see WXAPIFactory).
 */
public interface IWXAPI {

    boolean isWXAppInstalled();
}
