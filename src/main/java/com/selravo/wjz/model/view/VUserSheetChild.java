/*
 * Plain view bean for a sheet child record, filled from UserSheetChildDb by assignment. Unlike the
 * catalog bean it holds ordinary fields rather than observables, so views are not notified when
 * assignment runs again and a caller must rebind. Values are read back only through the getters.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.greendao.UserSheetChildDb;

public class VUserSheetChild extends AssignableModel<VUserSheetChild,UserSheetChildDb> {

    private  int finished;
    private  long id;
    private  String name;
    private long uid;
    private  Long user_sheet_id; //账本
    private  String bg_color;
    private  String bg_image;
    private  long created  ;
    private  long updated  ;
    private  Integer sort_order;
    private int status;
    private int syncstatus;

    public int getFinished() {
        return finished;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    /**
     * Copies each column listed below and returns this for chaining. finished is not among them,
     * so it keeps its prior value, which is 0 on a new instance. user_sheet_id and sort_order stay
     * boxed, so a null column passes through as null.
     */
    @Override
    public VUserSheetChild assignment(UserSheetChildDb item) {
        this.id = item.getId () ;
        this.name = item.getName ();
        this.uid = item.getUid ();
        this.user_sheet_id = item.getUser_sheet_id ();
        this.bg_color = item.getBg_color ();
        this.bg_image = item.getBg_image ();
        this.created = item.getCreated ();
        this.updated = item.getUpdated ();
        this.sort_order = item.getSort_order ();
        this.status = item.getStatus ();
        this.syncstatus = item.getSyncstatus ();
        return this;
    }
}
