/*
 * View bean for one share entry of a sheet, filled from UserSheetShareDb. assignment copies the
 * row's ids, times and status fields and pushes the nickname and avatar into observable fields for
 * data binding. It then sets isUnbindVisible by comparing the row's uid with own_uid and with the
 * logged-in user from UserManager. The observable fields are final, so bindings keep one holder
 * across repeated assignments.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.utils.UserManager;

public class VUserSheetShare extends AssignableModel<VUserSheetShare,UserSheetShareDb> {

    private long id;
    public final ObservableField<String> user_nick= new ObservableField<>();
    public final ObservableField<String> user_head= new ObservableField<>();

    private  long uid;
    private  Long user_sheet_id; //账本
    private Long own_uid;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;
    /**
     * Set on every assignment; bound views read it to decide whether the unbind control is shown.
     */
    public final ObservableBoolean isUnbindVisible = new ObservableBoolean();

    public long getId() {
         return id;
     }


     public String getUser_nick() {
         return user_nick.get();
    }

    public String getUser_head() {
        return user_head.get();
    }

    public long getUid() {
        return uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public Long getOwn_uid() {
        return own_uid;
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

    @Override
    public VUserSheetShare assignment(UserSheetShareDb item) {
        this.id = item.getId () ;
        this.user_nick.set(item.getUser_nick ());
        this.user_head.set(item.getUser_head ());
        this.uid = item.getUid ();
        this.user_sheet_id = item.getUser_sheet_id ();
        this.own_uid =item.getOwn_uid();
        this.created = item.getCreated ();
        this.updated = item.getUpdated ();
        this.sort_order = item.getSort_order ();
        this.status = item.getStatus ();
        this.syncstatus = item.getSyncstatus ();
        //不是自己的,该项可以删除
        if(uid!=own_uid &&uid == UserManager.getInstance().getUid()){
            isUnbindVisible.set(true);
        }else{
            isUnbindVisible.set(false);
        }
        return this;
    }
}
