/*
 * Holds one row of the user_sheet table as a serializable bean, which UserSheetDbDao reads and
 * writes through its getters and setters. assignment copies the sheet fields of a VUserSheet view
 * object into this row and returns the same object, so a view bean becomes a row ready for the DAO
 * in one chained call. Primitive fields map to NOT NULL columns, and the String and Long fields
 * map to nullable ones.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.view.VUserSheet;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Without generated constructors only the implicit no-argument constructor exists, and the DAO's
 * readEntity(Cursor, int) depends on it.
 */
@Entity(nameInDb = "user_sheet", generateConstructors = false)
public class UserSheetDb implements Serializable {
    /**
     * Java serialization rejects a stream whose stored serialVersionUID differs from this value,
     * so changing it stops objects serialized earlier from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive key that is 0 on a new object until the DAO writes the row id back after an
     * insert.
     */
    @Id
    private long id;
    private long uid;
    private String name;
    private String currency;
    private int sort_order;
    private Long sheet_templete_id;
    private Long theme_id;
    private String bg_color;
    private String bg_image;
    private int begin_of_month;
    private long created;
    private long updated;
    private int status;
    private int syncstatus;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getSort_order() {
        return this.sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public Long getSheet_templete_id() {
        return this.sheet_templete_id;
    }

    public void setSheet_templete_id(Long sheet_templete_id) {
        this.sheet_templete_id = sheet_templete_id;
    }

    public Long getTheme_id() {
        return this.theme_id;
    }

    public void setTheme_id(Long theme_id) {
        this.theme_id = theme_id;
    }

    public String getBg_color() {
        return this.bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getBg_image() {
        return this.bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public int getBegin_of_month() {
        return this.begin_of_month;
    }

    public void setBegin_of_month(int begin_of_month) {
        this.begin_of_month = begin_of_month;
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return this.updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSyncstatus() {
        return this.syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Copies the view bean's sheet fields into this row.
     */
    public UserSheetDb assignment(VUserSheet sheet) {
        // Overwrites all fourteen columns, including id, so afterwards the object stands for the
        // row whose id the view bean carries, not for any id it held before.
        this.id = sheet.getId();
        this.uid = sheet.getUid();
        this.name = sheet.getName();
        this.currency = sheet.getCurrency();
        this.sort_order = sheet.getSort_order();
        this.sheet_templete_id = sheet.getSheet_templete_id();
        this.theme_id = sheet.getTheme_id();
        this.bg_color = sheet.getBg_color();
        this.bg_image = sheet.getBg_image();
        this.begin_of_month = sheet.getBegin_of_month();
        this.created = sheet.getCreated();
        this.updated = sheet.getUpdated();
        this.status = sheet.getStatus();
        this.syncstatus = sheet.getSyncstatus();
        // Returning this lets new UserSheetDb().assignment(sheet) be passed straight to a DAO
        // call.
        return this;
    }
}
