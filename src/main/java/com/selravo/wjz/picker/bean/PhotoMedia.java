package com.selravo.wjz.picker.bean;

import java.io.Serializable;

/**
 * A photo handed to the preview: its url, and its local path when it is a file.
 */
public class PhotoMedia implements Serializable {

    private String imageUrl;
    private String path;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
