package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.BaseModel;

/**
 * Common part of every server reply: a status ("0000" is success) and a message.
 */
public class RespBase extends BaseModel {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setStatusMessage(String status, String message) {
        this.status = status;
        this.message = message;
    }
}
