package com.selravo.wjz.model.api;

import java.io.Serializable;

/**
 * A bill query (the home's bill range; the search fills the rest). It travels as the
 * {@code billQueryReq} argument.
 */
public class BillQueryReq implements Serializable {

    private long begin;
    private long end;

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
