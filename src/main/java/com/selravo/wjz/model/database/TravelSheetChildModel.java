/*
 * Read-only trip child of a travel sheet: its child id, name, owner uid and whether it is an
 * example; nothing here sets these fields.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * 旅行账本的子账本（行程），以 User_sheet_child_obj 传给账本页
 */
public class TravelSheetChildModel implements Serializable {
    private long sheet_child_id;
    private String name;
    private long uid;
    private boolean isExample;

    public long getSheet_child_id() {
        return sheet_child_id;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public boolean isExample() {
        return isExample;
    }
}
