package com.selravo.wjz.budget.entity;

/**
 * A server answer: status "0000" is success; data holds the payload.
 */
public class Response<T> {
    private String status;
    private T data;

    public Response(String status, T data) {
        this.status = status;
        this.data = data;
    }

    public boolean isSuccess() {
        return "0000".equals(status);
    }

    public T getData() {
        return data;
    }
}
