/*
 * Holds one row of the sheet_templete table as a plain bean used by SheetTempleteDbDao. Its id is
 * a primitive long, so it always has a value (0 unless set), and the caller chooses it rather than
 * the database.
 */
package com.selravo.wjz.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity(nameInDb = "sheet_templete", generateConstructors = false)
public class SheetTempleteDb {
    @Id
    private long id;
    private String name;
    private int home_show;
    private int charts;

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

    public int getHome_show() {
        return this.home_show;
    }

    public void setHome_show(int home_show) {
        this.home_show = home_show;
    }

    public int getCharts() {
        return this.charts;
    }

    public void setCharts(int charts) {
        this.charts = charts;
    }
}
