package com.selravo.wjz.model.api.response;

/**
 * The server's answer to a sheet invite by account: its status and message.
 */
public class RespBillShareInvite extends RespBase {
}
