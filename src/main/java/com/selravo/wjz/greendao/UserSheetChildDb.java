/*
 * Holds one row of the user_sheet_child table as a plain bean, which UserSheetChildDbDao fills
 * from a cursor and reads back through the getters when it binds insert and update statements.
 * Primitive fields map to NOT NULL columns. The String, Long and Integer fields map to nullable
 * columns and come back as null when the column is NULL.
 */
package com.selravo.wjz.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * With generateConstructors false, the class keeps only the implicit no-argument constructor, and
 * the DAO's readEntity(Cursor, int) calls it before setting each field, so that constructor must
 * stay.
 */
@Entity(nameInDb = "user_sheet_child", generateConstructors = false)
public class UserSheetChildDb {
    /**
     * A primitive key, so a new object starts at 0 until the DAO writes the assigned row id back
     * through setId after an insert.
     */
    @Id
    private long id;
    private String name;
    private long uid;
    private Long user_sheet_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getUser_sheet_id() {
        return this.user_sheet_id;
    }

    public void setUser_sheet_id(Long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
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

    public Integer getSort_order() {
        return this.sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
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
}
