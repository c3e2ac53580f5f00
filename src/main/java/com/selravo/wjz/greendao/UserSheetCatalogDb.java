/*
 * Holds one row of the user_sheet_catalog table as a bean that UserSheetCatalogDbDao fills from
 * cursors and binds into statements, with one field for each column of the same name. It extends
 * Catalog, yet the DAO reads and writes only the twelve fields declared here. name, icon_code and
 * isincome are reference types and the only fields that can be null, while the others start at
 * zero.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.Catalog;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * generateConstructors = false keeps the implicit no-argument constructor that
 * UserSheetCatalogDbDao.readEntity calls.
 */
@Entity(nameInDb = "user_sheet_catalog", generateConstructors = false)
public class UserSheetCatalogDb extends Catalog {
    /**
     * Primitive key that is never null; it stays 0 until it is set or written back after an
     * insert.
     */
    @Id
    private long id;
    private long catalog_id;
    private long user_sheet_id;
    private long uid;
    private String name;
    private String icon_code;
    /**
     * It is a boxed Short so that the nullable isincome column can round-trip NULL; it is stored
     * as INTEGER through bindLong and read back with getShort.
     */
    private Short isincome;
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

    public long getCatalog_id() {
        return this.catalog_id;
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id = catalog_id;
    }

    public long getUser_sheet_id() {
        return this.user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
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

    public String getIcon_code() {
        return this.icon_code;
    }

    public void setIcon_code(String icon_code) {
        this.icon_code = icon_code;
    }

    public Short getIsincome() {
        return this.isincome;
    }

    public void setIsincome(Short isincome) {
        this.isincome = isincome;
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
