/*
 * Holds one sheet's fields for display, filled from a UserSheetDb row by assignment. assignment
 * returns the same object, so it can be chained right after construction. Only type has a setter;
 * every other field changes only through assignment.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.greendao.UserSheetDb;

/**
 * 账本 view bean，由 UserSheetDb 赋值；type 1、2 为列表里的添加入口，0 为账本
 */
public class VUserSheet extends AssignableModel<VUserSheet,UserSheetDb> {

    /**
     * Not copied by assignment: it stays 0 unless setType is called, so a bean built from a row is
     * a sheet entry by default.
     */
    private int type;
    private long id;
    private long uid;
    private String name;
    private String currency;
    private int sort_order;
    /**
     * Boxed, unlike the other numeric fields, so these two can hold null and are copied as null
     * from the row.
     */
    private Long sheet_templete_id;
    private Long theme_id;
    private String bg_color;
    private String bg_image;
    private int begin_of_month;
    private long created;
    private long updated;
    private int status;
    private int syncstatus;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public int getSort_order() {
        return sort_order;
    }

    public Long getSheet_templete_id() {
        return sheet_templete_id;
    }

    public Long getTheme_id() {
        return theme_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public int getBegin_of_month() {
        return begin_of_month;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public int getStatus() {
        return status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    /**
     * Copies fourteen columns from the row and overwrites any earlier values; type is left
     * untouched, so calling assignment again on an add-entry bean keeps its type.
     */
    @Override
    public VUserSheet assignment(UserSheetDb db) {
        this.id = db.getId();
        this.uid = db.getUid();
        this.name = db.getName();
        this.currency = db.getCurrency();
        this.sort_order = db.getSort_order();
        this.sheet_templete_id = db.getSheet_templete_id();
        this.theme_id = db.getTheme_id();
        this.bg_color = db.getBg_color();
        this.bg_image = db.getBg_image();
        this.begin_of_month = db.getBegin_of_month();
        this.created = db.getCreated();
        this.updated = db.getUpdated();
        this.status = db.getStatus();
        this.syncstatus = db.getSyncstatus();
        return this;
    }
}
