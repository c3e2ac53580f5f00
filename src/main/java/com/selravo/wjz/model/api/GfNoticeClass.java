package com.selravo.wjz.model.api;

/**
 * An operations notice from the server (shown once per new id).
 */
public class GfNoticeClass extends BaseModel {
    private long id;
    private String title;
    private String content;
    private String link;

    public long getId() {
        return id;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
