/*
 * The add tile of a photo grid; it has no image, so its URL is null.
 */
package com.selravo.wjz.picker.bean;

import com.selravo.wjz.picker.PhotoItemType;

/**
 * The tile that adds a photo.
 */
public class PhotoAddEntity implements IViewItem {

    @Override
    public PhotoItemType getItemType() {
        return PhotoItemType.ITEM_ADD;
    }

    @Override
    public String getImageUrl() {
        return null;
    }
}
