package com.selravo.wjz.model.api;

import java.io.Serializable;

/**
 * A bill query: owner (ta), time type with its custom range, the words, and the category ids,
 * labels or reimbursement state (the home's bill range sets begin and end). It travels as the
 * {@code billQueryReq} argument.
 */
public class BillQueryReq implements Serializable {
    private int ta;
    private String type;
    private String search_word;
    private long begin;
    private long end;
    private String catelog;
    private String labels;
    private Integer baoxiao_had;

    public void setTa(int ta) {
        this.ta = ta;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setCatelog(String catelog) {
        this.catelog = catelog;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setBaoxiao_had(int baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    public int getTa() {
        return ta;
    }

    public String getType() {
        return type;
    }

    public String getSearch_word() {
        return search_word;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    public String getCatelog() {
        return catelog;
    }

    public Integer getBaoxiao_had() {
        return baoxiao_had;
    }
}
