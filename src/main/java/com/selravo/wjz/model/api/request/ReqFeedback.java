package com.selravo.wjz.model.api.request;

import java.io.Serializable;
import java.util.List;

/**
 * A feedback message: its text, the sender's contact and the paths of the files sent with it.
 */
public class ReqFeedback implements Serializable {
    private final String content;
    private final String contact;
    private final List<String> files;

    public ReqFeedback(String content, String contact, List<String> files) {
        this.content = content;
        this.contact = contact;
        this.files = files;
    }

    public String getContent() {
        return content;
    }

    public String getContact() {
        return contact;
    }

    public List<String> getFiles() {
        return files;
    }
}
