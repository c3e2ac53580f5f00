package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

/**
 * What one ApiTask sends: its path (key), the request type (1 GET, other POST) and signing.
 */
public class RequestDataModel<T> extends BaseModel {
    public long id;
    public int step;
    public String key;
    public String json;
    public boolean sign;
    public int requestType;
}
