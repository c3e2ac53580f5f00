/*
 * Bindable view bean for a sheet catalog entry, filled from a UserSheetCatalogDb row. assignment
 * copies each column into Observable holders, so data-bound views update when a value is set. It
 * also keeps the row itself for getDataSource and returns this, so a new instance can be built and
 * filled in one expression. The getters unwrap the holders to plain values.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ObservableShort;

import com.selravo.wjz.greendao.UserSheetCatalogDb;

/**
 * 账本分类 view bean
 */
public class VUserSheetCatelog extends AssignableModel<VUserSheetCatelog,UserSheetCatalogDb>  {

    /**
     * Holds the last row passed to assignment; null until assignment runs.
     */
    private Object dataSouce;
    public final static short INCOME =1;
    public final static String CODE_CASH_ADD = "-1000";
    public final static String CODE_IMCONTE_ADD = "-1001";

    public ObservableLong id = new ObservableLong();
    public ObservableLong catalog_id = new ObservableLong();
    public ObservableLong created = new ObservableLong();
    public ObservableLong uid = new ObservableLong();
    public ObservableLong updated = new ObservableLong();
    public ObservableLong user_sheet_id = new ObservableLong();//关联的账本

    public ObservableField<String> icon_code = new ObservableField<>();
    public ObservableField<String> name = new ObservableField<>();

    /**
     * Kept private, unlike the public holders above, so it is read and written only through
     * getIsincome and setIsincome.
     */
    private ObservableShort isincome = new ObservableShort();
    private ObservableInt sort_order = new ObservableInt();
    private ObservableInt status = new ObservableInt();
    private ObservableInt syncstatus = new ObservableInt();

    public long getId() {
        return id.get();
    }

    public long getCatalog_id() {
        return catalog_id.get();
    }

    public long getCreated() {
        return created.get();
    }

    public String getIcon_code() {
        return icon_code.get();
    }

    public void setIcon_code(String icon_code) {
        this.icon_code.set(icon_code);
    }

    public short getIsincome() {
        return isincome.get();
    }

    public void setIsincome(short isincome) {
        this.isincome.set(isincome) ;
    }

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name) ;
    }

    public int getSort_order() {
        return sort_order.get();
    }

    public int getStatus() {
        return status.get();
    }

    public int getSyncstatus() {
        return syncstatus.get();
    }

    public long getUid() {
        return uid.get();
    }

    public long getUpdated() {
        return updated.get();
    }

    public long getUser_sheet_id() {
        return user_sheet_id.get();
    }

    public Object getDataSource(){
        return dataSouce;
    }

    /**
     * Overwrites the fields from the row, except that a null isincome leaves the previous value,
     * which is 0 on a fresh instance. Example: a row with isincome null copied into a new bean
     * gives getIsincome() == 0.
     */
    @Override
    public VUserSheetCatelog assignment(UserSheetCatalogDb source) {
        id.set(source.getId());
        catalog_id.set(source.getCatalog_id());
        created.set(source.getCreated());
        icon_code.set(source.getIcon_code());
        if(source.getIsincome()!=null){
            isincome.set(source.getIsincome());
        }
        name.set(source.getName());
        sort_order.set(source.getSort_order());
        status.set(source.getStatus());
        syncstatus.set(source.getSyncstatus());
        uid.set(source.getUid());
        updated.set(source.getUpdated());
        user_sheet_id.set(source.getUser_sheet_id());
        // Stored after the copy, so getDataSource returns the same row object the fields came
        // from.
        dataSouce = source;
        return this;
    }


}
