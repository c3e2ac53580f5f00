package com.selravo.wjz.picker.bean;

import com.selravo.wjz.picker.PhotoItemType;

/**
 * One tile of a photo grid.
 */
public interface IViewItem {
    PhotoItemType getItemType();

    String getImageUrl();
}
