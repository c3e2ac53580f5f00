package com.selravo.wjz.picker;

/**
 * Kinds of tile in a photo grid: the add tile and a photo.
 */
public enum PhotoItemType {
    ITEM_ADD(0),
    ITEM_PHOTO(1);

    private final int value;

    PhotoItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
