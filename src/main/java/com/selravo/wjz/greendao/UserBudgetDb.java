/*
 * Holds one row of the user_budget table as a plain bean that UserBudgetDbDao fills from a cursor
 * and reads back when it binds insert and update statements. Each column maps to a field with the
 * same name. budget_time is the only reference-typed field, so it is the only one that can hold
 * null, and a fresh instance has zero in every other field.
 */
package com.selravo.wjz.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * generateConstructors = false leaves only the implicit no-argument constructor, which
 * UserBudgetDbDao.readEntity calls before it sets each field.
 */
@Entity(nameInDb = "user_budget", generateConstructors = false)
public class UserBudgetDb {
    /**
     * As a primitive, the key is never null, so a new instance carries id 0 until it is set or
     * until an insert writes the row id back.
     */
    @Id
    private long id;
    private long uid;
    private long user_sheet_id;
    private long user_sheet_child_id;
    private String budget_time;
    private int period;
    private double budget;
    private long updated;
    private int status;
    private int syncstatus;
    private long catelog1;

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

    public String getBudget_time() {
        return this.budget_time;
    }

    public void setBudget_time(String budget_time) {
        this.budget_time = budget_time;
    }

    public int getPeriod() {
        return this.period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public double getBudget() {
        return this.budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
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

    public long getCatelog1() {
        return this.catelog1;
    }

    public void setCatelog1(long catelog1) {
        this.catelog1 = catelog1;
    }
}
