/*
 * Holds one row of the user_bill table as a plain bean that UserBillDbDao binds and reads column
 * by column. All numeric fields are primitives, so they default to 0 and are always written. The
 * five String fields are the only ones that can be null, and they map to the table's only nullable
 * columns. The id is a primitive long chosen by the caller, not assigned by the database.
 */
package com.selravo.wjz.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity(nameInDb = "user_bill", generateConstructors = false)
public class UserBillDb {
    /**
     * Must be set to a value not already in the table before insert, because the DAO writes it as
     * the primary key unchanged.
     */
    @Id
    private long id;
    private long uid;
    private long user_sheet_id;
    private long user_sheet_child_id;
    private long user_member_id;
    private long catelog1;
    /**
     * Held as a short; the DAO widens it with bindLong on write and reads it back with getShort.
     */
    private short isincome;
    /**
     * cash, ammount and exchange are doubles bound with bindDouble into REAL columns, so each is
     * written on every insert even when left at 0.
     */
    private double cash;
    private double ammount;
    private double exchange;
    /**
     * Nullable: the DAO binds it only when non-null, and otherwise the column is stored as NULL.
     */
    private String currency;
    /**
     * bill_time, created and updated are longs copied unchanged into INTEGER columns; the DAO
     * applies no conversion to them.
     */
    private long bill_time;
    private String content;
    private String remark;
    private String keywords_label;
    private long created;
    private long updated;
    private int status;
    private int syncstatus;
    private String pic;
    private int baoxiao_allow;
    private int baoxiao_had;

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

    public long getUser_sheet_id() {
        return this.user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getUser_sheet_child_id() {
        return this.user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public long getUser_member_id() {
        return this.user_member_id;
    }

    public void setUser_member_id(long user_member_id) {
        this.user_member_id = user_member_id;
    }

    public long getCatelog1() {
        return this.catelog1;
    }

    public void setCatelog1(long catelog1) {
        this.catelog1 = catelog1;
    }

    public short getIsincome() {
        return this.isincome;
    }

    public void setIsincome(short isincome) {
        this.isincome = isincome;
    }

    public double getCash() {
        return this.cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public double getAmmount() {
        return this.ammount;
    }

    public void setAmmount(double ammount) {
        this.ammount = ammount;
    }

    public double getExchange() {
        return this.exchange;
    }

    public void setExchange(double exchange) {
        this.exchange = exchange;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getBill_time() {
        return this.bill_time;
    }

    public void setBill_time(long bill_time) {
        this.bill_time = bill_time;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getKeywords_label() {
        return this.keywords_label;
    }

    public void setKeywords_label(String keywords_label) {
        this.keywords_label = keywords_label;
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

    public String getPic() {
        return this.pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getBaoxiao_allow() {
        return this.baoxiao_allow;
    }

    public void setBaoxiao_allow(int baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    public int getBaoxiao_had() {
        return this.baoxiao_had;
    }

    public void setBaoxiao_had(int baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }
}
