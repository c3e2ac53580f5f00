package com.selravo.wjz.model.api;

/**
 * A server bean that converts to a local row D.
 */
public abstract class HpBaseModel<D, S> extends BaseModel {
    public abstract D assignment(S model);
}
