package com.selravo.wjz.picker.bean;

import com.selravo.wjz.picker.PhotoItemType;

/**
 * A photo tile: the photo's url (a server name, a web url or a file:// path).
 */
public class PhotoEntity implements IViewItem {

    private final String url;

    public PhotoEntity(String url) {
        this.url = url;
    }

    @Override
    public PhotoItemType getItemType() {
        return PhotoItemType.ITEM_PHOTO;
    }

    @Override
    public String getImageUrl() {
        return url;
    }
}
