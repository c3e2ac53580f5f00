/*
 * Holds one row of the user_sheet_share table as a plain bean that UserSheetShareDbDao reads from
 * cursors and binds into statements. Primitive fields map to NOT NULL columns. user_nick,
 * user_head and own_uid are the nullable ones and come back as null when their column is NULL.
 */
package com.selravo.wjz.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * With generated constructors off, the implicit no-argument constructor is the one the DAO's
 * readEntity(Cursor, int) calls, so it must stay available.
 */
@Entity(nameInDb = "user_sheet_share", generateConstructors = false)
public class UserSheetShareDb {
    /**
     * A primitive key that starts at 0 and is replaced by the inserted row id through setId.
     */
    @Id
    private long id;
    private long uid;
    private String user_nick;
    private String user_head;
    /**
     * A primitive, so it maps to a NOT NULL column, and an object whose sheet id was never set is
     * stored with 0, not NULL.
     */
    private long user_sheet_id;
    /**
     * A Long, so it maps to the only nullable number column in this table.
     */
    private Long own_uid;
    private int sort_order;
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

    public String getUser_nick() {
        return this.user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_head() {
        return this.user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public long getUser_sheet_id() {
        return this.user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public Long getOwn_uid() {
        return this.own_uid;
    }

    public void setOwn_uid(Long own_uid) {
        this.own_uid = own_uid;
    }

    public int getSort_order() {
        return this.sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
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
}
