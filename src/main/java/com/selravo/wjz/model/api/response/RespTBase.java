package com.selravo.wjz.model.api.response;

/**
 * A server reply that carries its payload in {@code data}.
 */
public class RespTBase<T> extends RespBase {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
