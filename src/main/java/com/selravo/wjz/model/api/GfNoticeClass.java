package com.selravo.wjz.model.api;

import java.io.Serializable;

/**
 * An announcement from the server: its id and the link it opens.
 */
public class GfNoticeClass implements Serializable {

    private long id;
    private String link;

    public long getId() {
        return id;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
